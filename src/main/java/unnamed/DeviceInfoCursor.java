/*
 * Presents a fixed list of strings as an Android Cursor whose column names are set by whichever
 * constructor runs. getString returns the stored value at the given column index. The numeric
 * getters return 0 for any column, and isNull and onMove look only at the index passed in, not at
 * the stored values, so a move succeeds only to a position of 2 or less.
 */
package unnamed;

import android.database.AbstractCursor;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoCursor extends AbstractCursor {
    public String[] columnNames = null;

    public List<String> values = new ArrayList<String>();

    /**
     * 构造函数
     */
    public DeviceInfoCursor(String key, String value, String key2, String value2) {
        columnNames = new String[]{"app_name", "app_version", "package_name", "device_id"};

        // Values are stored in column order, so getString(i) returns the i-th value added.
        values.add(key);
        values.add(value);
        values.add(key2);
        values.add(value2);
        // 重复添加
        values.add(value2);
    }

    /**
     * 构造函数
     */
    public DeviceInfoCursor(String appName, String appVersion, String packageName, String deviceId, String activityName, String userId) {
        columnNames = new String[]{"app_name", "app_version", "package_name", "device_id", "activity_name", "user_id"};

        values.add(appName);
        values.add(appVersion);
        values.add(packageName);
        values.add(deviceId);
        values.add(activityName);
        values.add(userId);
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getCount() {
        // Reports the number of stored values, which the AbstractCursor base treats as the row
        // count when checking moves.
        return values.size();
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public int getInt(int column) {
        return 0;
    }

    @Override
    public long getLong(int column) {
        return 0;
    }

    @Override
    public short getShort(int column) {
        return 0;
    }

    @Override
    public String getString(int column) {
        return values == null ? null : values.get(column);
    }

    @Override
    public boolean isNull(int column) {
        // Any column index of 2 or less reports null, whatever value is stored there.
        return (column <= 2) ? true : false;
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        return isNull(newPosition);
    }
}
