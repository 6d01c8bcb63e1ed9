/*
 * Answers whether a given string is one of the fixed eight-character hexadecimal codes held in two
 * separate static tables. Each table has a matching list field that starts as an empty ArrayList.
 * The first call to the matching contains method replaces that list with a fixed-size view over
 * the array, and later calls search that view. The two tables are independent: a string can appear
 * in both, and each method looks only at its own. No call order is needed, since each check sets
 * up its own list on demand.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declared abstract and holding only static members, so callers use it through class-level calls
 * rather than through instances.
 */
public abstract class ApiHashes {

    /**
     * Lookup table for containsFirstHash. Each entry is eight uppercase hexadecimal characters, so
     * a caller must pass the same case and width to get a match. For example, "0643F90C" is found
     * but "643F90C" is not. The array reference is final but its elements are not, and once the
     * list view exists, a write to an element is seen by later lookups.
     */
    public static final String[] firstHashes = { "B1CF3D4D", "248E6126",
            "79BA2C29", "3BCA37FF", "FEFCF9DE", "EE3E4EA9", "2CF3EFF3",
            "4D2CAC9D", "0643F90C", "81BF0DFE", "C9F682E3", "0F5E77A5",
            "7A51F86E", "36F788D1", "69B2071C", "E1B01308", "33C6E35E",
            "1E7A88A7", "879F830B", "0DDA2728", "CFC64C8D", "B2F0A8D2",
            "0C639279", "FA835BA1", "2B8DB1A5", "8D984276", "DDFB18B0",
            "ACBB45C3", "97E9C87E", "F38B2A8C", "FE06A030", "23F4D08E",
            "2AA9A974", "28ABF894", "2F7D8AD5", "C539049D", "0C4DA2CF",
            "D4B96789", "B0E44B93", "A0B1D94A", "7D4EA48F", "A7E5CE23",
            "50AE9E9E", "9883194E", "3091E6FB", "1483D6B9", "4C927A09",
            "9CC2DD3A", "2251E14D", "B292D14D", "821093F1", "0A70CB4C",
            "5FC1D295", "89DE3480", "080D5356", "E0347841", "09997821",
            "825DEECC", "270F8C03", "6C35DD0A", "D7E68EB0", "A991D167",
            "2A4B60EB", "3F651512", "A62EBC2C", "2B778B84", "673FB117",
            "B7ADB13A", "4BE2DE91", "0DD3417A", "1F88EE37", "A81A6865",
            "E20A9002", "44A61C8F", "E09E454C" };
    /**
     * Lookup table for containsSecondHash, searched separately from firstHashes. Some entries
     * appear in both tables, such as "A7E5CE23", so one string can make both checks return true.
     */
    public static final String[] secondHashes = { "F66FAFB2", "BCF04BF3",
            "39C58126", "5A63669B", "70BFFBBB", "A1F79484", "488B2543",
            "F506742F", "36416C48", "0245EF6D", "B7ADE017", "47EC4C9E",
            "A7E5CE23", "BD11A6EE", "E90BE9F8", "DDC02A89", "670E71AC",
            "91A93F28", "72588D1A", "EF8BBFE6", "5C4FC84B", "5938CA04",
            "C6C71A64", "13A41CA1", "B9545AD0", "602B7A48", "51233169",
            "FAE6A6F6", "97A4995B", "198EFDC1", "5DB219F4", "D07E8F35",
            "94A0C34F", "B7E155F3", "FAF99301", "BFCC1795", "FE12B657",
            "01093275", "D4F61ACE", "005B2002", "E5BE5D27", "589A6B75",
            "98448F6A", "FEE46123", "7F762742", "688E77CC", "0B5371C9",
            "37FA69D8", "0C786CEF", "09576267", "7CC133E9", "5204B254",
            "4340C7C6", "8DD94147", "5B192B56", "C4DD197F", "BC08CDDE",
            "1102F889", "2EF6D82A", "B3E715E6", "A101C8D5", "3F67D220",
            "2A4B60EB", "8D984276", "93476F02", "3A03D62F", "47C29CE9",
            "E29C09A3", "093E7D52", "0AD22FB5", "C69ACB6F", "1715947D",
            "81B3598B", "56ABF4C6", "09F4038B", "6C5DCBDC", "B8605ABB",
            "48397D33", "09FDD6D7", "47C2C34A", "FE06A030", "A991D167",
            "58BF0E90", "7C1AD726", "11E3CEF6", "6AECA3DC", "1E7A88A7",
            "F3662F76", "9CD1A85C", "F4D84B68", "9AD6381D", "5C19B973",
            "C14A522A", "49EB0A85", "84EB1966", "23D75731", "7DA1C832",
            "C988ECBB", "38D93759", "60AA5049", "05E1287B", "9C5D24FF",
            "BFBFE018", "E511E11E", "223C7B5E", "CA067714", "828024B7",
            "421A1DC6", "35610B70", "81BF0DFE", "80E809D0", "44510A2D",
            "15FE0ACE", "37891D3A", "7B29DC24", "F60255AC", "8632E388",
            "B0E44B93", "E0B85063", "0192F911", "DDFB18B0", "F674431F",
            "CFC64C8D", "DF3FEFA9", "9CF2D6C3", "89952F35", "6435675C",
            "26875047", "EFFEF138", "5968168C", "E914BEF4", "5681F8B1",
            "E0347841", "009E5458", "3594F9E7", "9BD28EB3", "0C6E5A80",
            "25064744", "1CF4E2B3", "91CA46D6", "C0E0549E", "69D87F18",
            "7A51F86E", "B733F841", "F293D7F6", "1DB29B3C", "2251E14D",
            "4DF3A440", "6479C20F", "9BD2779A", "93421C9E", "2251767F",
            "94D2FAA2", "04DD88DB", "B5DB999E", "33A198C1", "C2744CBE",
            "F9507A7C", "D8BE3E6E", "60437C5F", "4B4A5878", "73F409F9",
            "22425C19", "FBE5B48C", "3141C0EB", "8F70DA43", "C4FBEC7B",
            "C5B75C7C", "145DD6EF", "E4F97921", "5B563DA7", "C4A09BAD",
            "C45E77F4", "F6ACFAA1", "5961800A", "E4614547", "1483D6B9",
            "B5FEAE85", "7AF33AEC", "92037CC4", "600A44DC", "3C93E16A",
            "9F0248CB", "B47431E3", "B0B73F49", "115A184D", "C8BACD69",
            "819DDCF8", "B2EC9660", "3D2ADD93", "AFBEC8B7", "833DDCD5",
            "4D5BB65A", "6178158D", "0EFF5BCA", "2D632F06", "3676E74C",
            "9FDF8B1E", "F820AA03", "ECD5DB23", "F84FE9DE", "C6CBDE91",
            "C8B06625", "4A9E1684", "8F14728A", "2799A4E5", "126D3540",
            "E94C216C", "4C927A09", "0B34D12E", "DA0535FD", "805627AB",
            "CED34955", "E0959BA8", "8F4FF912", "E4672E95", "7E33C663",
            "E77C2D4F", "0F7CD26F", "419CE9DF", "C6B97484", "8AC3F5D6",
            "01D33F45", "55AB5FA6", "A0B1D94A", "4876A0E7", "9536E111",
            "3EDAB3F6", "55D22FA4", "2B8BBCBB", "F088FA5B", "3E26EEEB",
            "080D5356", "248E6126", "9A20738A", "B818D3C4", "F693320E",
            "095CCD1F", "163A62C8", "9D8201FB", "12266F36", "11624CD6",
            "D9B8D6EB", "48793741", "B92C34BE", "900D62AA", "47197D6B",
            "31603A01", "CDA95971", "3EE9A586", "0C4D62D7", "6E671EBC",
            "E8BF0F97", "3F651512", "CDE017A7", "EA39D6EF", "006C35A7",
            "9285A8D6", "98D833A0", "3E26A38A", "AECEA18C", "00A074A7",
            "A745BF1E", "25D968B0", "56075A21", "3B6F3D8C", "E94C9A02",
            "562BE37A", "9C4A9CD2", "0C4DA2CF", "1C713A5C", "BDF85A3C",
            "AA9ABE8B", "2529600B", "015CB6F4", "F2386C7B", "29B0DA73",
            "637125B6", "98C1CE89", "367B2A15", "A8901AD6", "6508F464",
            "E2051314", "865109E4", "72FBD360", "D9CD1A85", "992C9F92",
            "7220EA06", "B31E8440", "EA9B3268", "661BDA62", "E2E6AD46",
            "AF3E4E18", "9DC1CED8", "B1DD47DA", "9F4E45A3", "3C93E06A",
            "1E2BDB53", "02A1CB4D", "F7671511", "D79F697A", "BC2043A7",
            "DA8488A4", "B4A004F2", "2DA90F04", "AEDB8BB2", "C3AC9115",
            "ACBB45C3", "B292D14D", "AABDB541", "81D0BA2B", "2CF3EFF3",
            "D13EAC09", "4888BD62", "9872000C", "6BB8CADF", "D0692603",
            "37C07E96", "040421BE", "99A8B4FF", "EEA60511", "1453B44C",
            "3B36E890", "1B4EBBA4", "EB328633", "B24520AD", "83A82EA1",
            "2DF2C1EA", "BD27FC43", "0643F90C", "A79B0491", "1E65175B",
            "CDEE4B19", "E3795E39", "F02B30E6", "5967BC05", "518DD841",
            "8C78493E", "0D73BBCD", "9F7C1223", "FFDF5E63", "60672369",
            "69B2071C", "91F5D064", "1E65A59B", "FC26483A", "6364A466",
            "9883194E", "CEADAD75", "FABD7602", "970A82A2", "69684336",
            "7908730E", "C0451DE2", "DEE8838A", "172417DB", "B33016F7",
            "316527D2", "4A5539CF", "BE30EE2D", "8D726B7A", "673FB117",
            "B5622E87", "1453B9E9", "B0313B56", "7CE9B195", "ADFF13DF",
            "23D96D2B", "F42DD317", "A542271D", "246BD411", "FF3DB201",
            "3BCE9305", "06979F19", "1E05A4A5", "DB0707F3", "1B9B7563",
            "031DA682", "85172335", "0E6F7A7B", "2A968F81", "B195735F",
            "A6993EA8", "90CEC039", "DE61647A", "7C45C11D", "D1368EAE",
            "37878C77", "C139D620", "EF8130D1", "5A930A4A", "DF3812A4",
            "31E12073", "EAB359C1", "7A12A6B0", "2C16B37E", "61DB93AB",
            "184BEAE9", "ACFB7A31", "8CF4E374", "B67577F3", "E59E10BF",
            "CA2073B3", "A49563FA", "A7B09415", "93BB2306", "8897C208",
            "927D3EB4", "53C75B72", "603F5B4E", "712EB514", "E857CCF8",
            "F694D3D9", "926307DE", "BC06733B", "A8A7A42A", "924C4AA6",
            "002C5D88", "32088394", "E6E4CC91", "7686C666", "F40297F7",
            "3A6C0BA0", "EB4A4786", "39F20A4D", "FD32030F", "3033437A",
            "CB0E0788", "337B927C", "5C432A3F", "1429EB9F", "EC3F279F",
            "5942DD1F", "9EB4AA0B", "4405AA47", "9E312BAF", "15DA51A0",
            "BC0F422C", "8C104E5A", "D6A99F53", "AAF10C7F", "F2E397C0",
            "BD3FB233", "0B2F3DEE", "66CFAB3C", "DD93DA88", "CED0851A",
            "54897350", "F803C7BC", "83162EAD", "E09E454C", "2B8DB1A5",
            "C3B698F9", "43202D1A", "B48102FB", "64C58FB4", "3F8AFC58",
            "9134027F", "7EA2F758", "70C1FE97", "BCD68B1E", "B439D8AA",
            "2829E9E9", "042A96F1", "C0F2492E", "2C6BE434", "0E0637B6",
            "D285B3DF", "A9A55B5E", "03E58308", "78ADCFB9", "D0D71384",
            "77D0DACC", "77B9C3B3", "C7A7D6EE", "1EA52BE1", "5132BBDF",
            "249FC69C", "BC808780", "0825A03C", "E446C9F9", "0C370E94",
            "C5D0EBD2", "6DEAEFEA", "7A26E1BB", "CD1EC9D0", "5F060991",
            "8EE3D234", "AE86E04C", "62B8752C", "6325DDDD", "EE2B2BAF",
            "53F38CC6", "E4F5DA2B", "903CCECC", "3894622B", "E060A6A4",
            "71017DE1", "EE68CA13", "950876FA", "A1CBBE50", "C539049D",
            "1B7FF35A", "D6EF17F3", "4B27353A", "E600953D", "FA38CA6F",
            "58525D14", "5DCE75ED", "988929F3", "9669948F", "38D6ED88",
            "35DEA711", "2FABCAE0", "AD9D2B54", "6D980D22", "41C47E63",
            "DC0BFB60", "3F192139", "915C2552", "D3FFC263", "25433CBD",
            "48C1A5F1", "73CA4D49", "38145680", "D5FDEBDC", "FD3969E1",
            "B39683CE", "3D80BAAB", "4867052B", "56A593F3", "FDA2F2DF",
            "9D87F3AF", "106A1E75", "2AF8719D", "76F724A3", "A8D433AD",
            "411004D2", "F782A513", "8362ED29", "E0BF7C19", "55764AFD",
            "150529ED", "DDF29822", "A3B0D1C7", "A5BD7ADC", "A37A7348",
            "0AA95F54", "F7D86DD0", "09C5BB8F", "CC8451F9", "741A5EA2",
            "67454C1E", "32E8F92A", "AA75FE6A", "454BDDA2", "93379F97",
            "A8CC1583", "5980BD69", "7F995E8D", "DDF76A98", "961A5702",
            "87E781EC", "B6558133", "9B0E119F", "2667BAF1", "C89A66A4",
            "13D53A3F", "C2B6BDCC", "EF475537", "FEFCF9DE", "8A7CCD73",
            "F66528FF", "C01FD223", "5D2C6E36", "0167915E", "CC0DF99A",
            "26689C87", "D8F11BD2", "F97D5A55", "C162A768", "EE84B8C5",
            "FEDC6572", "C6F33C64", "12FFA0CA", "FC04B01D", "CED2D09E",
            "AE97CE43", "041C5007", "6FC373B9", "9A93FE5D", "3311A6F3",
            "C4F0E5CC", "2383B74A", "7A7E708C", "C9D22492", "D5B1137C",
            "4A7E3B36", "82481A67", "33EFA0B0", "019CFA48", "F27FDE85",
            "C53DB321", "A72F7A17", "1B3976AB", "9051D2DF", "4D2CAC9D",
            "59314C76", "AA525269", "2F1BDED1", "7E9FD243", "D2CA77B8",
            "B2F0A8D2", "20B89E56", "09147CE4", "74232157", "C1D359F2",
            "5BEB153F", "9891B945", "23F4D08E", "F0A31EE3", "326339BF",
            "50AE9E9E", "0DA820C2", "26954C46", "08C1ED4D", "9554A03C",
            "09B4F5F9", "581954FC", "CE2A5384", "C725F411", "351ECCAD",
            "BFCCF369", "9C0F01BD", "32F1FA12", "ECF38282", "333F1F59",
            "6E8687AE", "8D9CBC4B", "C1497C84", "A70A7299", "74694096",
            "7110E50F", "976BE857", "E9958CE3", "D66FAB80", "66DADE18",
            "B440A8FE", "8AA8BEA6", "103B5706", "09312716", "4BE2DE91",
            "A1A9C393", "0E762E8D", "BD533A18", "9AB05FF8" };
    /**
     * Raw-typed list that stays empty until the first containsFirstHash call swaps in a view of
     * firstHashes. It is public and not final, so outside code can replace it. A non-empty
     * replacement is then searched instead of the array, while an empty one is swapped back on the
     * next check.
     */
    public static List firstHashList = new ArrayList();
    /**
     * Same lazy role as firstHashList, but filled from secondHashes by containsSecondHash.
     */
    public static List secondHashList = new ArrayList();

    public static boolean containsFirstHash(String hash){
        // Emptiness marks the list as not yet set up. The array has entries, so the view installed
        // below is never empty, and once the first call completes this branch is skipped unless
        // the field is set back to an empty list.
        if(firstHashList.isEmpty()){
            // Arrays.asList wraps the array without copying, so the list is fixed-size and reads
            // firstHashes directly; add or remove on it throws UnsupportedOperationException.
            firstHashList = Arrays.asList(firstHashes);
        }
        // contains scans the list in order and compares with String.equals, so the match is exact
        // and case-sensitive: "B1CF3D4D" returns true, while "b1cf3d4d" returns false. A null
        // argument returns false, since no entry is null.
        return firstHashList.contains(hash);
    }

    /**
     * Works like containsFirstHash, with the same lazy setup and exact-match scan, but against
     * secondHashes through secondHashList.
     */
    public static boolean containsSecondHash(String hash){
        if(secondHashList.isEmpty()){
            // Same non-copying, fixed-size view as for the first table, backed by secondHashes.
            secondHashList = Arrays.asList(secondHashes);
        }
        // Exact, case-sensitive linear scan. For example, "9AB05FF8" returns true and "9ab05ff8"
        // returns false.
        return secondHashList.contains(hash);
    }
}
