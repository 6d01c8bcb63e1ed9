/*
 * Reads and cycles emulator options kept by EmuHackConfig under settingsKey, and pushes values to
 * native code through EmuJni. getOptionValue turns a stored value into an index for display,
 * toggleOption and setOptionWithLimit step a stored value to its next choice and write it back as
 * the user value, and applyOption maps a preference id to a native option id with mapEmuId before
 * sending the resolved value. The display and toggle paths resolve with true as the second
 * argument, applyOption with false.
 */
package unnamed;

import com.dalsabex.damonps2.emu.EmuJni;

public abstract class EmuSettings {
    /**
     * Shared by every read and write in this class, so it selects which configuration entry they
     * all use.
     */
    public static String settingsKey = "";

    // Shifts an index in [0, count) up by one; anything else maps to 0.
    public static int toDisplayIndex(int value, int count) {
        // E.g. with count 3, stored -1 gives 0 and stored 2 gives 3, so display index 0 matches
        // the -1 that setOptionWithLimit wraps to.
        if (value >= 0 && value < count) {
            return value + 1;
        }
        return 0;
    }

    /**
     * Converts the stored value for a preference id into the index shown in the UI; ids not listed
     * fall to default and give 0.
     */
    public static int getOptionValue(int setting_preference_id) {
        int auto_value = EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id);
        switch (setting_preference_id) {
            case 2:
            case 20:
            case 26:
            case 27:
            case 30:
            case 31:
            case 33:
                return auto_value;

            case 21:
            case 22:
            case 28: {
                // Three-state values: stored 1 shows as 1, stored 0 as 2, and anything else,
                // including the -1 that toggleOption writes, as 0.
                if (auto_value == 1) {
                    return 1;
                }
                if (auto_value == 0) {
                    return 2;
                }
                return 0;
            }

            case 23:
            case 29:
                return toDisplayIndex(auto_value, 3);
            case 24:
                return toDisplayIndex(auto_value, 6);
            case 25:
                return toDisplayIndex(auto_value, 5);

            case 32: {
                // Buckets steps of 5 between 30 and 50: 30 or less gives 0, 37 gives 2, 50 gives
                // 4, and anything above 50 falls back to 0.
                if (auto_value <= 30) {
                    return 0;
                }
                if (auto_value <= 35) {
                    return 1;
                }
                if (auto_value <= 40) {
                    return 2;
                }
                if (auto_value <= 45) {
                    return 3;
                }
                if (auto_value <= 50) {
                    return 4;
                }
                return 0;
            }

            default:
                return 0;
        }
    }

    /**
     * Advances a preference to its next value and stores it as the user value; several cases also
     * push it to native code, and unknown ids do nothing.
     */
    public static void toggleOption(int setting_preference_id) {
        switch (setting_preference_id) {
            case 20: {
                // Flips between 0 and 1, since (0+1)%2 is 1 and (1+1)%2 is 0; this case stores the
                // value without calling applyOption.
                int user_value = (EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id) + 1) % 2;
                EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, user_value);
                return;
            }

            case 21:
            case 22:
            case 28: {
                int user_value = EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id);
                // Cycles -1 to 1, 1 to 0, and 0 to -1; any other stored value also moves to -1.
                if (user_value == -1) user_value = 1;
                else if (user_value == 1) user_value = 0;
                else user_value = -1;
                EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, user_value);
                // mapEmuId returns 0 for ids with no native counterpart, and only positive ids are
                // sent.
                if (mapEmuId(setting_preference_id) > 0) {
                    applyOption(setting_preference_id);
                }
                break;
            }

            case 23:
            case 29:
                setOptionWithLimit(3, setting_preference_id);
                return;
            case 24:
                setOptionWithLimit(6, setting_preference_id);
                return;
            case 25:
                setOptionWithLimit(5, setting_preference_id);
                return;

            case 31: {
                // Cycles 0, 1, 2; a stored 2 becomes (2+1)%3, which is 0.
                int user_value = (EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id) + 1) % 3;
                EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, user_value);
                applyOption(setting_preference_id);
                return;
            }

            case 32: {
                // E.g. 45 becomes 50, while 50 becomes 55, which is over the limit and is replaced
                // by 30.
                int user_value = EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id) + 5;
                if (user_value > 50) {
                    // Wrap around to minimum.
                    user_value = 30;
                }
                EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, user_value);
                applyOption(setting_preference_id);
                return;
            }

            default:
                break;
        }
    }

    /**
     * Cycles the stored value through -1, 0 and up to num_of_options-1: with 3 options, a stored 2
     * gives 3, which reaches the limit and wraps to -1.
     */
    public static void setOptionWithLimit(int num_of_options, int setting_preference_id) {
        int user_value = EmuHackConfig.resolveHackValue(settingsKey, true, setting_preference_id) + 1;
        if (user_value >= num_of_options) {
            // Wrap around to minimum.
            user_value = -1;
        }
        EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, user_value);
        if (mapEmuId(setting_preference_id) > 0) {
            applyOption(setting_preference_id);
        }
    }

    /**
     * Translates a preference id into the native option id passed to EmuJni, e.g. 21 gives 28; ids
     * without a mapping, such as 20 and 30, return 0.
     */
    public static int mapEmuId(int setting_preference_id) {
        switch (setting_preference_id) {
            case 2:
                return 40;
            case 21:
                return 28;
            case 22:
                return 29;
            case 23:
                return 30;
            case 24:
                return 31;
            case 25:
                return 32;
            case 26:
                return 33;
            case 27:
                return 34;
            case 28:
                return 35;
            case 29:
                return 36;
            case 31:
                return 37;
            case 32:
                return 38;
            case 33:
                return 39;
            case 34:
                return 41;
            default:
                return 0;
        }
    }

    public static void applyOption(int setting_preference_id) {
        int emu_option_id = mapEmuId(setting_preference_id);
        // Resolves with false as the second argument, whereas getOptionValue and the toggle paths
        // pass true.
        int value = EmuHackConfig.resolveHackValue(settingsKey, false, setting_preference_id);
        if (emu_option_id > 0) {
            EmuJni.setIfChanged(emu_option_id, value);
        }
    }

    /**
     * Stores new_value as given, with no range check, then pushes it to native code only when the
     * id has a native mapping.
     */
    public static void setOption(int setting_preference_id, int new_value) {
        EmuHackConfig.setUserHackValue(settingsKey, setting_preference_id, new_value);
        if (mapEmuId(setting_preference_id) > 0) {
            applyOption(setting_preference_id);
        }
    }

    public static void applyAllOptions() {
        // Ids 2, 20 and 30 are not in this list, so this method never pushes them; 34 is pushed
        // although getOptionValue and toggleOption have no case for it.
        final int[] all_options = {21, 22, 23, 24, 25, 26, 27, 28, 29, 31, 32, 33, 34};
        for (final int setting_id : all_options) {
            applyOption(setting_id);
        }
    }
}
