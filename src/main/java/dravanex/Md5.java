/*
 * Computes the MD5 fingerprint of a file by streaming its bytes through one digest object that
 * every call resets first.
 */
package dravanex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    
    MessageDigest md;
    
    public Md5(String fileName) throws NoSuchAlgorithmException {
        md = MessageDigest.getInstance("MD5");
    }
    
    /**
     * Returns the MD5 of the file's contents as 32 lowercase hex digits.
     */
    public String hashThis(String fileName) throws IOException {
        md.reset();
        InputStream input = new FileInputStream(fileName);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
        } finally {
            input.close();
        }
        // The 1 makes the 16 digest bytes a non-negative number, and %032x puts back the leading
        // zeros that BigInteger drops, e.g. a digest starting 0x0f.
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
