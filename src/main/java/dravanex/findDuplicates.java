package dravanex;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class findDuplicates {
    
    /**
     * Lists the path of every file under folder, subfolders included. A folder that can't be
     * listed adds nothing.
     */
    public Vector createFileListVector(String folder) {
        Vector fileList = new Vector();
        Vector folders = new Vector();
        folders.add(new File(folder));
        while (!folders.isEmpty()) {
            File[] files = ((File) folders.remove(0)).listFiles();
            if (files == null) {
                continue;
            }
            for (int i=0;i<files.length;i++) {
                if (files[i].isDirectory()) {
                    folders.add(files[i]);
                } else if (files[i].isFile()) {
                    fileList.add(files[i].getPath());
                }
            }
        }
        return fileList;
    }
    
    /**
     * Keeps only the files whose size another file shares, as only those can have a duplicate.
     */
    public Vector sameSize(Vector fileList) {
        Hashtable sizeCount = new Hashtable();
        Long[] sizes = new Long[fileList.size()];
        for (int i=0;i<fileList.size();i++) {
            sizes[i] = new File(fileList.get(i).toString()).length();
            Integer count = (Integer) sizeCount.get(sizes[i]);
            sizeCount.put(sizes[i], count == null ? 1 : count + 1);
        }
        Vector sameFileSize = new Vector();
        for (int i=0;i<fileList.size();i++) {
            if ((Integer) sizeCount.get(sizes[i]) > 1) {
                sameFileSize.add(fileList.get(i));
            }
        }
        return sameFileSize;
    }
    
    /**
     * Gives each file as its 32-character fingerprint followed by its path, in ascending order, so
     * that files with one fingerprint stand together in path order. A file that can't be read is
     * left out.
     */
    public Vector calcMD5FromVector(Vector fileList) {
        Vector hashedVector = new Vector();
        for (int i=0;i<fileList.size();i++) {
            String fileName = fileList.get(i).toString();
            try {
                hashedVector.add(new Md5(fileName).hashThis(fileName) + fileName);
            } catch (Exception e) {
                System.err.println("Can't read '" + fileName + "': " + e.getMessage());
            }
        }
        Collections.sort(hashedVector);
        return hashedVector;
    }
}
