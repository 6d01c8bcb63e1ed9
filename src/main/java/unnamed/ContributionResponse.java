package unnamed;

import java.util.List;

/**
 * Reply of the contribution requests: code 200 on success, msg, and one page of rows in
 * data.list.
 */
public class ContributionResponse<T> extends SerializableBase {
    public int code;
    public String msg;
    public Page<T> data;

    public static class Page<T> extends SerializableBase {
        public List<T> list;
    }

    public List<T> getList() {
        return data != null ? data.list : null;
    }
}
