package unnamed;

import java.io.File;
import com.bumptech.glide.load.Options;

/**
 * Encoders write data to a file and report success or failure by returning a boolean.
 */
public interface FileEncoder {

    /**
     * Offers an opportunity to write data to the given file.
     *
     * @param data    The object containing the data to be written.
     * @param file    The file to be written to.
     * @param options Any additional options configuring the encoding.
     * @return True if the file was successfully written, and false otherwise.
     */
    boolean encode(Object data, File file, Options options);
}
