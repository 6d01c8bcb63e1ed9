/*
 * Holds a table of known console BIOS images and builds the inputs a file scanner needs: a list of
 * candidate directories and files, a filter for game images, and a BIOS-matching config.
 * findBiosByHash resolves one MD5, first against biosEntries and then against the comma-separated
 * list from RemoteConfigManager.getPs2Bios(). buildRomScanConfig turns those same two sources into
 * a list of BiosEntity objects for the online build. collectScanDirs combines the fixed
 * searchDirs, remote game paths, large files at the storage root, and relativeDirs joined to each
 * secondary volume. The static arrays and the icon map are filled when the class loads, and
 * searchDirs calls MyApp.getContext() at that moment, so the application context must exist before
 * any member here is touched.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 已知 PS2 BIOS 列表，以及按版本构建的扫描配置和扫描目录。
 */
public abstract class BiosCatalog {

    // 通用搜索目录
    public static final String[] searchDirs = {
            MyApp.getContext().getExternalFilesDir("").getAbsolutePath() + "/DamonPS2",

            Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCDownloads",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduNetdisk",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ThunderDownload",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DamonPS2",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/360",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PS2",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PSP",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ROM",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/1Roms",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/bios",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Games",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/MEGA",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/SHAREit/files",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent_cloned/QQfile_recv",
    };

    // 相对路径，拼接在外置存储卡根路径之后
    public static final String[] relativeDirs = {
            "/",
            "/tencent/QQfile_recv",
            "/Download",
            "/UCDownloads",
            "/BaiduNetdisk",
            "/ThunderDownload",
            "/DamonPS2",
            "/DamonSwitch",
            "/360",
            "/PS2",
            "/PSP",
            "/ROM",
            "/bios",
            "/Games",
            "/MEGA",
            "/SHAREit/files",
            "/tencent_cloned/QQfile_recv",
    };

    /**
     * Each row is read by position: index 0 is the model code, 1 the region names joined by
     * commas, 3 the size in bytes as text, 4 the lowercase MD5 and 5 the SHA-1. Lookups match on
     * index 4 only. Rows have six or seven fields, and the methods here read no index above 5.
     * Every row's size is "4194304", which is 4 × 1024 × 1024 bytes.
     */
    public static final String[][] biosEntries = {
            /*
             * 格式: {机型, 国区, bios文件名, bios文件大小bytes, bios文件md5, bios文件内容sha1}
             */
            {"DTL-H10000", "Japan", "ps2-0100jd-20000117.bin", "4194304", "32f2e4d5ff5ee11072a6bc45530f5765", "5b33170323ed6344e2363fed8115dc3918bb96a4"},
            {"SCPH-10000", "Japan", "ps2-0100j-20000117.bin", "4194304", "acf4730ceb38ac9d8c7d8e21f2614600", "aea061e6e263fdcc1c4fdbd68553ef78dae74263"},
            {"DTL-H10000", "Japan", "ps2-0101jd-20000217.bin", "4194304", "acf9968c8f596d2b15f42272082513d1", "16f4a284d0e760ee13a2aff2f7dda928255e3080"},
            {"SCPH-10000/SCPH-15000", "Japan", "ps2-0101j-20000217.bin", "4194304", "b1459d7446c69e3e97e6ace3ae23dd1c", "916e02431bcd73140504da3355c9598143b77e11"},
            {"DTL-H10000", "Japan", "ps2-0101xd-20000224.bin", "4194304", "d3f1853a16c2ec18f3cd1ae655213308", "4440b246bfde7bb31002c584a76c6ef384908e84"},
            {"DTL-H30001", "USA", "ps2-0110ad-20000727.bin", "4194304", "63e6fd9b3c72e0d7b920e80cf76645cd", "339c646cf0699268552df5b05f18f0a03a9f55ff"},
            {"SCPH-30001", "USA", "ps2-0110a-20000727.bin", "4194304", "a20c97c02210f16678ca3010127caf36", "20f6ce6693cf97e9494f8f0227f2b7988ffaf961"},
            {"SCPH-30001", "USA", "ps2-0120a-20000902.bin", "4194304", "8db2fbbac7413bf3e7154c1e0715e565", "dbc2318a1029347b5af3a0c74b0bdf88d19efee6"},
            {"DTL-H30002", "Austria,Europe", "ps2-0120ed-20000902.bin", "4194304", "91c87cb2f2eb6ce529a2360f80ce2457", "3bb1eecd618ab5c973c7bc53671a4475a02e1d5b"},
            {"DTL-H30102", "Europe", "ps2-0120ed-20000902-20030110.bin", "4194304", "3016b3dd42148a67e2c048595ca4d7ce", "1b73dec999fcc2b92fa958110ff6bfe4d0af276e"},
            {"SCPH-30002/SCPH-30003/SCPH-30004", "Austria,UK,Europe", "ps2-0120e-20000902.bin", "4194304", "b7fa11e87d51752a98b38e3e691cbf17", "274c05fec654913a3f698d4b0d592085866a2cbd"},
            {"SCPH-18000 (GH-003)", "Japan", "ps2-0120j-20001027-185015.bin", "4194304", "f63bc530bd7ad7c026fcd6f7bd0d9525", "e481079eca752225555f0c26d14c9d0f94d9a8e9"},
            {"SCPH-18000 (GH-008)", "Japan", "ps2-0120j-20001027-191435.bin", "4194304", "cee06bd68c333fc5768244eae77e4495", "a9f5d8ed56cfff18add1b599010493461fa02448"},
            {"DTL-H30101", "USA", "ps2-0150ad-20001228-20030520.bin", "4194304", "0bf988e9c7aaa4c051805b0fa6eb3387", "7284b9d16df9935afc384318e024c87ef0574fe5"},
            {"SCPH-30001/SCPH-35001", "USA", "ps2-0150a-20001228.bin", "4194304", "8accc3c49ac45f5ae2c5db0adc854633", "5af5b5077d84a9c037ebe12bfab8a38b31d8a543"},
            {"DTL-H30102", "Europe", "ps2-0150ed-20001228-20030520.bin", "4194304", "6f9a6feb749f0533aaae2cc45090b0ed", "d004326c9d8060812b4433c3f07646b04854d6c4"},
            {"SCPH-30002/SCPH-30003/SCPH-30004/SCHP-35002/SCPH-35003/SCPH-35004", "Austria,UK,Europe", "ps2-0150e-20001228.bin", "4194304", "838544f12de9b0abc90811279ee223c8", "e22ef231faf3661edd92f2ee449a71297c82a092"},
            {"DTL-H30000", "Japan", "ps2-0150jd-20010118.bin", "4194304", "bb6bbc850458fff08af30e969ffd0175", "334e029fc7fd50222a399c50384ff42732652259"},
            {"SCPH-30000/SCPH-35000", "Japan", "ps2-0150j-20010118.bin", "4194304", "815ac991d8bc3b364696bead3457de7d", "d6f365a0f07cd04ed28108e6ec5076e2f81e5f72"},
            {"SCPH-30001R", "USA", "ps2-0160a-20010427.bin", "4194304", "b107b5710042abe887c0f6175f6e94bb", "7331a40b4b4feb1b3f0f77b013b6d38483577baa"},
            {"SCPH-30000", "Japan", "ps2-0160j-20010427.bin", "4194304", "ab55cceea548303c22c72570cfd4dd71", "e525a0c900e37acf0ae5a655d82a0abcb07c6f1f"},
            {"SCPH-30001R", "USA", "ps2-0160a-20010704.bin", "4194304", "18bcaadb9ff74ed3add26cdf709fff2e", "ce92e8e8c88665f2f645a9522e337823d47a914a"},
            {"SCPH-30002R/SCPH-30003R/SCPH-30004R", "Austria,UK,Europe", "ps2-0160e-20010704.bin", "4194304", "491209dd815ceee9de02dbbc408c06d6", "3cbd048e437c785b5a05a0feced00117a8a42545"},
            {"SCPH-30001R", "USA", "ps2-0160a-20011004.bin", "4194304", "7200a03d51cacc4c14fcdfdbc4898431", "d257bce6ecaf3bafb704c75a1b4741b910bd2d49"},
            {"SCPH-30002R/SCPH-30003R/SCPH-30004R", "Austria,UK,Europe", "ps2-0160e-20011004.bin", "4194304", "8359638e857c8bc18c3c18ac17d9cc3c", "ee34c3a87c53c75ca2a37d77b0042ca24d07831f"},
            {"SCPH-30005R/SCPH-30006R/SCPH-30007R", "Japan,Korea,Hongkong,Taiwan", "ps2-0160h-20010730.bin", "4194304", "352d2ff9b3f68be7e6fa7e6dd8389346", "ba15dcf7aac13864c08222037e9321d7468c87d1"},
            {"SCPH-39001", "USA", "ps2-0160a-20020207.bin", "4194304", "d5ce2c7d119f563ce04bc04dbc3a323e", "f9a5d629a036b99128f7cb530c6e3ca016e9c8b7"},
            {"SCPH-39002/SCPH-39003/SCPH-39004", "Austria,UK,Europe", "ps2-0160e-20020319.bin", "4194304", "0d2228e6fd4fb639c9c39d077a9ec10c", "bff2902bd0ce9729a060581132541e9fd1a9fab6"},
            {"SCPH-37000/SCPH-39000", "Japan", "ps2-0160j-20020426.bin", "4194304", "72da56fccb8fcd77bba16d1b6f479914", "003628c137dae577ff3b04b93ca1787b0c944702"},
            {"SCPH-39008", "Europe,Russia", "ps2-0160e-20020426.bin", "4194304", "5b1f47fbeb277c6be2fccdd6344ff2fd", "d106b757ae2544dfe63f7e1924e59d5ad44c0c29"},
            {"SCPH-39005/SCPH-39006/SCPH-39007", "Japan,Korea,Hongkong,Taiwan", "ps2-0160h-20020426.bin", "4194304", "315a4003535dfda689752cb25f24785c", "e3a74125c426bcacabca00b513fab928665c8846"},
            {"SCPH-50000/SCPH-55000", "Japan", "ps2-0170j-20030206.bin", "4194304", "312ad4816c232a9606e56f946bc0678a", "d812ac65c357d392396ca9edee812dc41bed8bde"},
            {"DTL-H50002", "Austria,Europe", "ps2-0170ed-20030227.bin", "4194304", "666018ffec65c5c7e04796081295c6c7", "e220bb282378c1f48ea1b585b3675e51a6dca572"},
            {"SCPH-50002/SCPH-50003/SCPH-50004", "Austria,UK,Europe", "ps2-0170e-20030227.bin", "4194304", "6e69920fa6eef8522a1d688a11e41bc6", "ad15bd7eabd5bd81ba011516a5be44947d6641aa"},
            {"DTL-H50001", "USA", "ps2-0170ad-20030325.bin", "4194304", "eb960de68f0c0f7f9fa083e9f79d0360", "c5bc6e893b4c43d528142e56c96073024de64157"},
            {"SCPH-50001", "USA", "ps2-0170a-20030325.bin", "4194304", "8aa12ce243210128c5074552d3b86251", "d269d1ed513227f3ef7133c76cf1b3a64f97b15d"},
            {"DTL-H50009", "Japan,China", "ps2-0180cd-20030224.bin", "4194304", "240d4c5ddd4b54069bdc4a3cd2faf99d", "2de87767008fc4a303af64a46251156e965d9065"},
            {"DESR-5000/DESR-5100/DESR-7000/DESR-7100", "Japan", "ps2-0180j-20031028.bin", "4194304", "1c6cd089e6c83da618fbf2a081eb4888", "aa4a35c14ee342cf7a03b1dde294ca10e64889e1"},
            {"SCPH-50001/SCPH-50010", "USA", "ps2-0190a-20030623.bin", "4194304", "35461cecaa51712b300b2d6798825048", "c74d92a2952a2912b6698cbcf7742adac8f784d3"},
            {"SCPH-50002/SCPH-50003/SCPH-50004", "Austria,UK,Europe", "ps2-0190e-20030623.bin", "4194304", "bd6415094e1ce9e05daabe85de807666", "18b9ba833c469c4683676cc20da5124080d980bb"},
            {"SCPH-50005/SCPH-50006/SCPH-50007", "Japan,Korea,Hongkong,Taiwan", "ps2-0190h-20030623.bin", "4194304", "2e70ad008d4ec8549aada8002fdf42fb", "caa18ed04854a91e68f2d61a782560edd6373bbf"},
            {"SCPH-50008", "Europe,Russia", "ps2-0190r-20030623.bin", "4194304", "b53d51edc7fc086685e31b811dc32aad", "34a81db03ab617fbfdd7f9b861692dd2ecd57b82"},
            {"SCPH-50009", "Japan,China", "ps2-0190c-20030623.bin", "4194304", "1b6e631b536247756287b916f9396872", "92d9eb4b11cef97bb69a275b2851b72f7b0023d6"},
            {"SCPH-50000", "Japan", "ps2-0190j-20030822.bin", "4194304", "00da1b177096cfd2532c8fa22b43e667", "0ea98a25a32145dda514de2f0d4bfbbd806bd00c"},
            {"SCPH-50004", "Europe", "ps2-0190e-20030822.bin", "4194304", "afde410bd026c16be605a1ae4bd651fd", "6e1f0eb4aec51a6288b3d802d3bcdb477cf52104"},
            {"SCPH-50011", "USA", "ps2-0190a-20040329.bin", "4194304", "81f4336c1de607dd0865011c0447052e", "b68c05f5cd86bf03cb38a643a723b7a97b759531"},
            {"SCPH-70000", "Japan", "ps2-0200j-20040614.bin", "4194304", "0eee5d1c779aa50e94edd168b4ebf42e", "224ab5704ab719edeb05ca1d835812252c97c1b3"},
            {"SCPH-70001/SCPH-70011/SCPH-70012", "USA", "ps2-0200a-20040614.bin", "4194304", "d333558cc14561c1fdc334c75d5f37b7", "7a62e5f48603582707e9898eb055ea3eaee50d4c"},
            {"SCPH-70002/SCPH-70003/SCPH-70004/SCPH-70008", "Europe,Austria,UK,Russia", "ps2-0200e-20040614.bin", "4194304", "dc752f160044f2ed5fc1f4964db2a095", "434bc0b4eb4827da0773ec0795aadc5162569a07"},
            {"SCPH-70005/SCPH-70006/SCPH-70007", "Japan,Korea,Hongkong,Taiwan", "ps2-0200h-20040614.bin", "4194304", "3e3e030c0f600442fa05b94f87a1e238", "7f8e812cab7c7393c85eac6c42661e1fd0a642df"},
            {"DESR-5500/DESR-5700/DESR-7500/DESR-7700", "Japan", "ps2-0210j-20040917.bin", "4194304", "1ad977bb539fc9448a08ab276a836bbc", "bbb1af3085e77599691ec430d147810157da934f"},
            {"SCPH-75000", "Japan", "ps2-0220j-20050620.bin", "4194304", "eb4f40fcf4911ede39c1bbfe91e7a89a", "7ffa75d142cb8eeea6c777dbcf263143655275d5"},
            {"SCPH-75001/SCPH-75010", "USA", "ps2-0220a-20050620.bin", "4194304", "929a14baca1776b00869f983aa6e14d2", "48d0445dffd1e879c7ae752c5166ec3101921555"},
            {"SCPH-75002/SCPH-75003/SCPH-75004/SCPH-75008", "Europe,Austria,UK,Russia", "ps2-0220e-20050620.bin", "4194304", "573f7d4a430c32b3cc0fd0c41e104bbd", "929a85e974faf4b40d0a7785023b758402c43bd9"},
            {"SCPH-75006", "Japan,Hongkong", "ps2-0220h-20050620.bin", "4194304", "df63a604e8bff5b0599bd1a6c2721bd0", "0a071d1b46607a7694770407606d8599f62a372b"},
            {"SCPH-77000", "Japan", "ps2-0220j-20060210.bin", "4194304", "5b1ba4bb914406fae75ab8e38901684d", "0edf1fbb772a8e6a79ae00e977450e3ade25c4f3"},
            {"SCPH-77001/SCPH-77010", "USA", "ps2-0220a-20060210.bin", "4194304", "cb801b7920a7d536ba07b6534d2433ca", "92e488d5b2705e4cca83d4d1efbc421012faf83e"},
            {"SCPH-77002/SCPH-77003/SCPH-77004/SCPH-77008", "Europe,Austria,UK,Russia", "ps2-0220e-20060210.bin", "4194304", "af60e6d1a939019d55e5b330d24b1c25", "28ad756d0cfd1e7b2e2de3de5d9e14207ee89761"},
            {"SCPH-77006/SCPH-77007", "Japan,Hongkong,Taiwan", "ps2-0220h-20060210.bin", "4194304", "549a66d0c698635ca9fa3ab012da7129", "fce2a24e5e0400cc6d98c08f426405d19173813e"},
            {"SCPH-79000/SCPH-90000", "Japan", "ps2-0220j-20060905.bin", "4194304", "5de9d0d730ff1e7ad122806335332524", "3baf847c1c217aa71ac6d298389c88edb3db32e2"},
            {"DTL-H90000", "Japan", "ps2-0220ad-20060905.bin", "4194304", "21fe4cad111f7dc0f9af29477057f88d", "4191b5842f31a9985b5428bc9d2b733ce3abb583"},
            {"SCPH-79001/SCPH-79010/SCPH-90001", "USA", "ps2-0220a-20060905.bin", "4194304", "40c11c063b3b9409aa5e4058e984e30c", "8361d615cc895962e0f0838489337574dbdc9173"},
            {"SCPH-79002/SCPH-79003/SCPH-79004/SCPH-79008/SCPH-90002/SCPH-90003/SCPH-90004", "Europe,Austria,UK,Russia", "ps2-0220e-20060905.bin", "4194304", "80bbb237a6af9c611df43b16b930b683", "da5aacead2fb55807d6d4e70b1f10f4fdcfd3281"},
            {"SCPH-79006/SCPH-79007/SCPH-90006/SCPH-90007", "Japan,Hongkong,Taiwan", "ps2-0220h-20060905.bin", "4194304", "c37bce95d32b2be480f87dd32704e664", "a5a2ee0dd9a86ca35b94e97ca92476a584f755bf"},
            {"SCPH-90000", "Japan", "ps2-0230j-20080220.bin", "4194304", "80ac46fa7e77b8ab4366e86948e54f83", "fbd54bfc020af34008b317dcb80b812dd29b3759"},
            {"SCPH-90001/SCPH-90010", "USA", "ps2-0230a-20080220.bin", "4194304", "21038400dc633070a78ad53090c53017", "f9229fe159d0353b9f0632f3fdc66819c9030458"},
            {"SCPH-90002/SCPH-90003/SCPH-90004/SCPH-90008", "Europe,Austria,UK,Russia", "ps2-0230e-20080220.bin", "4194304", "dc69f0643a3030aaa4797501b483d6c4", "9915b5ba56798f4027ac1bd8d10abe0c1c9c326a"},
            {"SCPH-90005/SCPH-90006/SCPH-90007", "Japan,Korea,Hongkong,Taiwan", "ps2-0230h-20080220.bin", "4194304", "30d56e79d89fbddf10938fa67fe3f34e", "a277b456849697abec11285c6b35bc734598c220"},
            {"KDL-22PX300", "Europe", "ps2-0250e-20100415.bin", "4194304", "93ea3bcee4252627919175ff1b16a1d9", "b9cb5775af29cd4d1ec5521e8231f8b6636e2e44"},
            {"SCPH-50006", "Japan,Hongkong", "ps2-0190h-20030623.bin", "4194304", "07b562a3f0c4b9a55834df9bbc9bd0c3", "", ""},
            {"SCPH-30004R", "Europe", "SCPH-30004R_BIOS_V6_EUR_160.BIN", "4194304", "28922c703cc7d2cf856f177f2985b3a9", "", ""},
            {"SCPH-50004", "Europe", "SCPH-50004_BIOS_V9_EUR_190.BIN", "4194304", "800bd44bb2cde299dad158a6027896a2", "", ""},
            {"SCPH-50008", "Russia,UK", "SCPH-50008_BIOS_V10_RUS_190.BIN", "4194304", "0c13357c01a25a886db2356bbe73d9f0", "", ""},
            {"SCPH-70008", "Russia,UK", "SCPH-70008_BIOS_V12_RUS_200.BIN", "4194304", "7c5bfa5137a6f1631549557d4ace33e5", "", ""},
            {"SCPH-77000/SCPH-90006", "Japan,UK", "SCPH-77000_BIOS_V15_JAP_220.BIN", "4194304", "e5fc892f8a6c86bea656f16bed89fcc5", "", ""},
            {"SCPH-50009", "China", "SCPH-50009_BIOS_V10_CHN_190.BIN", "4194304", "74c099882c5134e3735a91efc260046f", "", ""}
    };

    // 根据国家/地区，提供区域图标的资源
    public static HashMap regionIcons = new HashMap();

    static {
        // Keys are single region names, while column 1 of biosEntries can hold several joined by
        // commas, such as "Japan,Korea,Hongkong,Taiwan", so a caller must split that value on ","
        // and look up each part. Every name that appears in column 1 has a key here. The empty
        // region given to remote entries has none, so get returns null for it. The map is raw, so
        // values come back as Object and need a cast to Integer before use as a drawable id.
        regionIcons.put("Japan", R.drawable.ic_region_japan);
        regionIcons.put("USA", R.drawable.ic_region_usa);
        regionIcons.put("Austria", R.drawable.ic_region_australia);
        regionIcons.put("UK", R.drawable.ic_region_uk);
        regionIcons.put("Europe", R.drawable.ic_region_europe);
        regionIcons.put("Korea", R.drawable.ic_region_korea);
        regionIcons.put("Hongkong", R.drawable.ic_region_hongkong);
        regionIcons.put("Taiwan", R.drawable.ic_region_taiwan);
        regionIcons.put("Russia", R.drawable.ic_region_russia);
        regionIcons.put("China", R.drawable.ic_region_china);
    }

    // 大写形式的 BIOS 文件 MD5
    public static final String knownHashes[] = {
            "D333558CC14561C1FDC334C75D5F37B7",
            "E5FC892F8A6C86BEA656F16BED89FCC5",
            "DC69F0643A3030AAA4797501B483D6C4",
    };

    /**
     * Returns a BiosEntity for the first row whose MD5 equals the argument in lower case,
     * otherwise one built from the remote list, otherwise null. The argument may be upper case,
     * like the entries of knownHashes: "D333558CC14561C1FDC334C75D5F37B7" lowers to the value in
     * the SCPH-70001 row, so the result carries that row's model code and "USA". A null argument
     * throws NullPointerException at the first toLowerCase call.
     */
    public static BiosEntity findBiosByHash(String md5) {
        BiosEntity searchResult = null;
        for (int i = 0; i < biosEntries.length; i++) {
            // The argument is lowercased on each iteration, but the stored MD5 is copied from the
            // table, so table hits always hold lowercase text whatever case was passed in.
            if (biosEntries[i][4].equals(md5.toLowerCase())) {
                searchResult = new BiosEntity();
                searchResult.setBiosCode(biosEntries[i][0]);
                searchResult.setBiosRegion(biosEntries[i][1]);
                searchResult.setFileMD5(biosEntries[i][4]);
                searchResult.setFileSHA1(biosEntries[i][5]);
                // Stopping here leaves searchResult non-null, which skips the remote lookup below.
                break;
            }
        }

        // 未在已知列表中时，再查服务端下发的 MD5 列表
        if (searchResult == null) {
            // The remote value is compared with "" first, because splitting "" would give a
            // one-element array holding "", and that element would match an empty argument.
            if (!"".equals(RemoteConfigManager.getPs2Bios())) {
                String[] array = RemoteConfigManager.getPs2Bios().split(",");
                for (String dynamicMd5 : array) {
                    // The comparison is exact against the lowercased argument, so remote entries
                    // must be lowercase with no spaces around the commas; an entry written as "
                    // abc" would never match.
                    if (dynamicMd5.equals(md5.toLowerCase())) {
                        searchResult = new BiosEntity();
                        searchResult.setBiosCode("dalsabex_server_dynamic");
                        searchResult.setBiosRegion("");
                        // Unlike the table path, this path keeps the argument as passed, so an
                        // uppercase query stores an uppercase MD5. Region and SHA-1 are empty, and
                        // the code is a fixed marker string that buildRomScanConfig also uses for
                        // remote entries.
                        searchResult.setFileMD5(md5);
                        searchResult.setFileSHA1("");
                        break;
                    }
                }
            }
        }
        // null means neither the table nor the remote list knew the hash.
        return searchResult;
    }

    /**
     * 构建 ROM 扫描配置
     */
    public static FileScanFilter buildRomScanConfig() {
        // The config always gets the session name. Size, extensions and results are set only for
        // the build types checked below, so a build that is neither online nor free returns a
        // config holding just the name.
        FileScanFilter config = new FileScanFilter();
        config.setName(MyApp.sessionInfo.getName());
        if (BuildFlags.isOnlineBuild()) {
            // The size is read from the first row: Long.valueOf("4194304") gives 4194304, which
            // fits every row because all rows share that size.
            config.setSize(Long.valueOf(biosEntries[0][3]));
            // Extensions are one comma-separated string, "bin,iso,nrg", a narrower set than the
            // online branch of buildScanFilter uses.
            config.setExtensions("bin,iso,nrg");

            List results = new ArrayList();
            config.setResults(results);
            // One entity is built per table row, in table order, with the same four fields that
            // findBiosByHash copies, so matching against results sees the same data as a direct
            // lookup.
            for (int i = 0; i < biosEntries.length; i++) {
                BiosEntity biosMd5 = new BiosEntity();
                biosMd5.setBiosCode(biosEntries[i][0]);
                biosMd5.setBiosRegion(biosEntries[i][1]);
                biosMd5.setFileMD5(biosEntries[i][4]);
                biosMd5.setFileSHA1(biosEntries[i][5]);
                results.add(biosMd5);
            }

            // Remote MD5s are appended after the table rows, each with the same marker code, empty
            // region and empty SHA-1 as a remote hit in findBiosByHash. Java's split drops
            // trailing empty strings, so a trailing comma adds no entry, but an empty middle item,
            // as in "a,,b", adds one with an empty MD5.
            if (!"".equals(RemoteConfigManager.getPs2Bios())) {
                String[] array = RemoteConfigManager.getPs2Bios().split(",");
                for (String dynamicMd5 : array) {
                    BiosEntity biosMd5 = new BiosEntity();
                    biosMd5.setBiosCode("dalsabex_server_dynamic");
                    biosMd5.setBiosRegion("");
                    biosMd5.setFileMD5(dynamicMd5);
                    biosMd5.setFileSHA1("");

                    results.add(biosMd5);
                }
            }

        } else if (BuildFlags.isFreeBuild()) {
            // The free build sets only extensions and leaves size and results unset. Its list adds
            // several extensions beyond the online set while keeping bin, iso and nrg.
            config.setExtensions("xci,nsp,nca,nso,nro,bin,iso,nrg");
        }
        return config;
    }

    /**
     * 收集扫描目录
     */
    public static List collectScanDirs() {
        // scanDirs is a raw List of path strings that holds directories, and also individual files
        // from step 2.
        LogUtil.logWarning("devlog", "getPreDirList");
        List scanDirs = new ArrayList();

        // 1. 固定搜索目录和服务端下发的游戏目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || AppUtils2.hasExternalStorageLegacyAccess()) {
            // On Android 10 and later, direct path access to shared storage depends on legacy
            // access, so the fixed list is added only below Android 10 or when
            // AppUtils2.hasExternalStorageLegacyAccess() returns true.
            Collections.addAll(scanDirs, searchDirs);
        }
        // Remote game paths are added under every condition, split on ";". An empty remote value
        // still adds one "" entry, because splitting "" gives a one-element array. Duplicates with
        // searchDirs are not removed.
        Collections.addAll(scanDirs, RemoteConfigManager.getGamePaths().split(";"));

        // 2. 存储根目录下大于 10MB 的文件
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Steps 2 and 3 run only when the primary storage state is MEDIA_MOUNTED and the root
            // from AppUtils2.getExternalStorageRoot() is an existing directory.
            String extCard = AppUtils2.getExternalStorageRoot();
            File extFile = new File(extCard);
            if (extFile.exists() && extFile.isDirectory()) {
                // list() is checked for null before listFiles() is called, since both return null
                // when the directory cannot be read.
                if (extFile.list() != null) {
                    File[] folders = extFile.listFiles();
                    for (File folder : folders) {
                        // Only plain files at the root are kept, not subfolders; despite the loop
                        // variable's name, these are files.
                        if (!folder.isDirectory()) {
                            // 10 * 1024 * 1024 is 10485760 bytes, so a 4194304-byte BIOS image at
                            // the root is not added here, while a 700 MB disc image is.
                            if (folder.length() > 10 * 1024 * 1024) {
                                scanDirs.add(folder.getAbsolutePath());
                            }
                        }
                    }

                    // 3. 由 Android/media 目录截取外置存储卡根路径，拼接相对目录
                    try {
                        // getExternalMediaDirs returns one directory per volume, each inside that
                        // volume's Android/media tree, so cutting at "/Android" yields the volume
                        // root. For example, "/storage/ABCD-1234/Android/media/pkg" gives
                        // "/storage/ABCD-1234". Entries can be null when a volume is unavailable,
                        // hence the null checks.
                        List<String> extPaths = new ArrayList<>();
                        File[] extMediaDirs = MyApp.getContext().getExternalMediaDirs();
                        if (null != extMediaDirs) {
                            for (File externalMediaDir : extMediaDirs) {
                                if (null != externalMediaDir) {
                                    // indexOf finds the first "/Android", and a path without that
                                    // segment is skipped rather than added whole.
                                    int pos = externalMediaDir.getAbsolutePath().indexOf("/Android");
                                    if (pos != -1) {
                                        extPaths.add(externalMediaDir.getAbsolutePath().substring(0, pos));
                                    }
                                }
                            }
                        }
                        List extraList = new ArrayList();
                        for (String extPath : extPaths) {
                            // Paths containing "/emulated" are primary shared storage, which
                            // searchDirs and the root listing already address, so only other
                            // volumes, such as a removable card, receive the relative directories.
                            if (extPath.contains("/emulated")) {
                                continue;
                            }
                            // Each entry of relativeDirs begins with "/", so "/" yields
                            // "/storage/ABCD-1234/" and "/Download" yields
                            // "/storage/ABCD-1234/Download".
                            for (String dir : relativeDirs) {
                                String fullPath = extPath + dir;
                                // Checking both lists stops a path being added twice when two
                                // media dirs share one volume root or a remote path already names
                                // it. The exists() check keeps missing folders out of the result.
                                if (!scanDirs.contains(fullPath) && !extraList.contains(fullPath)) {
                                    File fullDirFile = new File(fullPath);
                                    boolean exists = fullDirFile.exists();
                                    if (exists) {
                                        LogUtil.logInfo("ScanParams", "add in : " + fullPath);
                                        extraList.add(fullPath);
                                    }
                                }
                            }
                        }
                        // 补充所有扫描到的dirs
                        scanDirs.addAll(extraList);
                    } catch (Exception exc) {
                        // An exception anywhere in step 3 drops every path gathered in extraList,
                        // since that list is merged only after both loops finish; results from
                        // steps 1 and 2 remain.
                        exc.printStackTrace();
                    }
                    // This log line is reached only when the root listing succeeded; the other
                    // exits skip it.
                    LogUtil.logWarning("devlog", "getPreDirList completed");
                }
            }
        }

        // The order is fixed list, remote paths, large root files, then secondary-volume
        // directories, so a caller scanning in list order visits them in that sequence.
        return scanDirs;
    }

    /**
     * Chooses extensions and a minimum size by build type. The branches are checked in order, so
     * if more than one flag is true, the first match wins, and a build matching none gets only the
     * name.
     */
    public static FileTypeFilter buildScanFilter() {
        FileTypeFilter filter = new FileTypeFilter();
        if (BuildFlags.isOnlineBuild()) {
            filter.setExtensions("bin,iso,img,mdf,nrg");
            // 10 * 1024 * 1024L is 10485760 bytes; the L suffix makes the product a long.
            filter.setMinSize(10 * 1024 * 1024L);
        } else if (BuildFlags.isPspBuild()) {
            filter.setExtensions("iso");
            // The PSP-type branch uses the same 10485760-byte minimum as the online branch but
            // accepts only iso.
            filter.setMinSize(10 * 1024 * 1024L);
        } else if (BuildFlags.isFreeBuild()) {
            filter.setExtensions("iso,xci,nsp,nca,nso,nro,keys");
            // 50 * 1024 * 1024L is 52428800 bytes, five times the minimum of the other two
            // branches.
            filter.setMinSize(50 * 1024 * 1024L);  // 50MB
        }

        // The label is set after the branches, so every build type gets it, including one that
        // matches no branch.
        filter.setName("游戏ROM");

        return filter;
    }
}
