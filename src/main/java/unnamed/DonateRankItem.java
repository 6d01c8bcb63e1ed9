package unnamed;

/**
 * One row of the contributor ranking ("contributerank"): the donor and the total donated.
 */
public class DonateRankItem extends SerialBase {
    public int rank;
    public int userId;
    public String name;
    public String iconUrl;
    public String country;
    public String amount;
    public String currency;
}
