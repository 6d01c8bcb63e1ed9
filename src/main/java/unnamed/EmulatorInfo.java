/*
 * Identifies an emulator by name and type code and picks its database file name. Two instances are
 * equal when their names match, ignoring type and database name.
 */
package unnamed;

import java.util.Objects;

public class EmulatorInfo {
    public String defaultDbName = "subs4.db";
    public String name;
    public int type;

    public EmulatorInfo(String name2, int type2) {
        this.name = name2;
        this.type = type2;
    }

    public static EmulatorInfo defaultEmulator() {
        return new EmulatorInfo("PS2", 0);
    }

    public String getDbName() {
        String result = this.defaultDbName;
        // Outside preview builds this returns defaultDbName, e.g. "subs4.db". In preview builds,
        // "PS2" and "PSP" get fixed prefixed names and any other name keeps the field value.
        if (!AppConfig.isPreviewBuild()) {
            return result;
        }
        if ("PS2".equals(this.name)) {
            return "PS2_subs4.db";
        }
        return "PSP".equals(this.name) ? "PSP_subs4.db" : result;
    }


    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            return this.name.equals(((EmulatorInfo) obj).name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes name alone, so instances that equals treats as equal share a hash code.
        return Objects.hash(new Object[]{this.name});
    }

    @Override
    public String toString() {
        return "DamonEmulator{name='" + this.name + '\'' + '}';
    }
}
