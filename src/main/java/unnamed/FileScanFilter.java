/*
 * Filters scanned files by size and extension and finds which known entry a file is, by comparing
 * MD5 digests. accepts is a cheap pre-check that uses only metadata. findMatch applies the same
 * checks and then hashes the file contents, looking for an entry whose MD5 matches.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileScanFilter {

    /** 扫描规则的名称 */
    public String name;

    /** 扫描规则所包含的文件后缀 */
    public String extensions;

    /** 扫描规则所包含文件的大小，0表示不限制 */
    public long size;

    /** 按哈希值匹配的条目 */
    public List results = new ArrayList<>();

    /** 过滤规则的扩展名 */
    public String getExtensions() {
        return extensions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setResults(List results) {
        this.results = results;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }


    /**
     * 返回与文件内容匹配的条目。
     *
     * @param file 文件对象
     * @return 如果文件满足过滤条件，返回对应的{@link BiosEntity}，否则返回空值
     */
    public BiosEntity findMatch(DamonFile file) {
        if (file == null || !file.isFile()) {
            return null;
        }

        // A size of 0 disables the size check.
        if ((this.size != 0) && (file.length() != this.size)) {
            return null;
        }

        String name = file.getName();
        // When the name has no dot, lastIndexOf gives -1, so the whole lowercased name is used as
        // the extension.
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        // The extension is matched as a substring of the extensions string; null extensions skips
        // this filter here, unlike in accepts.
        if (this.extensions != null && !this.extensions.contains(extension)) {
            return null;
        }

        //逐个比较内容是否一致
        try {
            String md5 = Md5Utils.computeFileMd5(file.getPath());
            LogUtil.logWarning("SCAN_TEMP", md5+"\t"+file.getPath());
            for (BiosEntity entity : (List<BiosEntity>) this.results) {
                // Entries without an MD5 are skipped, and hex case is ignored; the first matching
                // entry is returned.
                if (entity.getFileMD5() != null && entity.getFileMD5().equalsIgnoreCase(md5)) {
                    return entity;
                }
            }
        } catch (IOException e) {
            // A read failure is only logged, and the method then reports no match.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断文件是否满足过滤条件
     *
     * @param file 文件对象
     * @return 如果满足过滤条件为真，否则为假
     */
    public boolean accepts(DamonFile file) {
        if (file == null || !file.isFile()) {
            return false;
        }

        // The size check here applies only when AppConfig reports an online build.
        if (AppConfig.isOnlineBuild() && (this.size != 0) && (file.length() != this.size)) {
            return false;
        }

        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        return this.extensions != null && this.extensions.contains(extension);
    }
}
