package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The app languages offered on the about screen. Option 0 is "follow the system" and has the empty
 * code, the value MyApp reads as "no language chosen"; the others carry the code that
 * AppUtils.setAppLocale takes and their name in their own language.
 */
public class LanguageManager {

    public static class Option {
        public int index;
        public String code;
        public String displayName;

        public Option(int index, String code, String displayName) {
            this.index = index;
            this.code = code;
            this.displayName = displayName;
        }

        @Override
        public String toString() {
            return index + ":" + code + ":" + displayName;
        }
    }

    public final List<Option> options = new ArrayList<>();

    public LanguageManager() {
        String[][] languages = {
                {"", "System default"},
                {"en", "English"},
                {"zh", "简体中文"},
                {"zh-rTW", "繁體中文"},
                {"ja", "日本語"},
                {"ko", "한국어"},
                {"pt", "Português"},
                {"es", "Español"},
                {"fr", "Français"},
                {"de", "Deutsch"},
                {"it", "Italiano"},
                {"in", "Bahasa Indonesia"},
                {"hi", "हिन्दी"},
                {"ar", "العربية"},
        };
        for (String[] language : languages) {
            options.add(new Option(options.size(), language[0], language[1]));
        }
    }

    /**
     * The manager's own Option objects: a label changed through this list (as the about screen
     * does for option 0) is what getLanguageNames and findOption give afterwards.
     */
    public List<Option> getLanguageOptions() {
        return options;
    }

    public String[] getLanguageNames() {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).displayName;
        }
        return names;
    }

    /**
     * The option with this code; an unknown code (such as a device locale like "en_US" when nothing
     * was chosen) gives option 0, "follow the system".
     */
    public Option findOption(String code) {
        for (Option option : options) {
            if (option.code.equals(code)) {
                return option;
            }
        }
        return options.get(0);
    }
}
