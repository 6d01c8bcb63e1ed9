/*
 * Holds only string constants: ten traffic packages, each named by a pair of ids where the second
 * is the first with "_original" appended. Nothing here computes or checks them; they are plain
 * keys.
 */
package unnamed;

/**
 * Product ids of the cloud-disk traffic packages, the keys of their prices in the "products"
 * table. Each *_ORIGINAL id holds the package's price before discount.
 */
public abstract class PayConstants {
    /**
     * Each value is the constant's name in lowercase without the SKU_ prefix, so SKU_TRAFFIC_5GB
     * is "traffic_5gb". A new package needs both entries of its pair, since the class comment ties
     * each _ORIGINAL id to the undiscounted price.
     */
    public static final String SKU_TRAFFIC_5GB = "traffic_5gb";
    public static final String SKU_TRAFFIC_5GB_ORIGINAL = "traffic_5gb_original";
    public static final String SKU_TRAFFIC_10GB = "traffic_10gb";
    public static final String SKU_TRAFFIC_10GB_ORIGINAL = "traffic_10gb_original";
    public static final String SKU_TRAFFIC_20GB = "traffic_20gb";
    public static final String SKU_TRAFFIC_20GB_ORIGINAL = "traffic_20gb_original";
    public static final String SKU_TRAFFIC_30GB = "traffic_30gb";
    public static final String SKU_TRAFFIC_30GB_ORIGINAL = "traffic_30gb_original";
    public static final String SKU_TRAFFIC_50GB = "traffic_50gb";
    public static final String SKU_TRAFFIC_50GB_ORIGINAL = "traffic_50gb_original";
    public static final String SKU_TRAFFIC_100GB = "traffic_100gb";
    public static final String SKU_TRAFFIC_100GB_ORIGINAL = "traffic_100gb_original";
    public static final String SKU_TRAFFIC_250GB = "traffic_250gb";
    public static final String SKU_TRAFFIC_250GB_ORIGINAL = "traffic_250gb_original";
    public static final String SKU_TRAFFIC_500GB = "traffic_500gb";
    public static final String SKU_TRAFFIC_500GB_ORIGINAL = "traffic_500gb_original";
    public static final String SKU_TRAFFIC_1000GB = "traffic_1000gb";
    public static final String SKU_TRAFFIC_1000GB_ORIGINAL = "traffic_1000gb_original";
    /**
     * The lifetime package keeps the same pair form, with no size in its ids.
     */
    public static final String SKU_TRAFFIC_LIFETIME = "traffic_lifetime";
    public static final String SKU_TRAFFIC_LIFETIME_ORIGINAL = "traffic_lifetime_original";
}
