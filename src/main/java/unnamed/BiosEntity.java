package unnamed;

import java.util.Date;

/**
 * One BIOS file of the Room table `Bios` (see BiosDao): the catalog model code and regions of the
 * BIOS, the md5/sha1 of its content, where it lies and when it was last picked (createDate, the
 * list is shown newest first).
 */
public class BiosEntity {
    public Long id;
    public String biosCode;
    public String biosRegion;
    public String fileMD5;
    public String fileSHA1;
    public String filePath;
    public Date createDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBiosCode() {
        return biosCode;
    }

    public void setBiosCode(String biosCode) {
        this.biosCode = biosCode;
    }

    public String getBiosRegion() {
        return biosRegion;
    }

    public void setBiosRegion(String biosRegion) {
        this.biosRegion = biosRegion;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileSHA1() {
        return fileSHA1;
    }

    public void setFileSHA1(String fileSHA1) {
        this.fileSHA1 = fileSHA1;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * One file is one BIOS: a stored row and a freshly scanned entry for the same path are equal
     * (the scan result replaces the stored list by this).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BiosEntity)) {
            return false;
        }
        return filePath != null && filePath.equals(((BiosEntity) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }
}
