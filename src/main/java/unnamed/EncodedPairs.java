/*
 * Each getter splits a fixed string at "@@@" and returns the text after the separator. If the
 * split does not give exactly two parts, it returns an empty string.
 */
package unnamed;

public abstract class EncodedPairs {

    public static String getPartA(){
        String str = "APP_ID_1@@@APP_KEY_1";
        String arr[] = str.split("@@@");
        if(arr.length == 2){
            return arr[1];
        }
        return "";
    }

    public static String getPartB(){
        String str = "APP_ID_2@@@APP_KEY_2";
        String arr[] = str.split("@@@");
        if(arr.length == 2){
            return arr[1];
        }
        return "";
    }
}
