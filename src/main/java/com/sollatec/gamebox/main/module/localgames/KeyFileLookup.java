/*
 * Answers whether a package name is listed in a key file kept among the app's private files.
 * Lookups read one shared RandomAccessFile, which is opened on the first lookup and closed by
 * closeKeyFile. Every method is static and synchronized on the class, so seeks on the shared file
 * never interleave.
 */
package com.sollatec.gamebox.main.module.localgames;

import com.sollatec.gamebox.main.MainApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class KeyFileLookup {

    private static String testFilePath;

    private static int recordSize;

    static RandomAccessFile keyFile;

    static{
        testFilePath = "/tmp/le";
        recordSize = 4;
    }

    /**
     * Reads three bytes as a big-endian number: bytes 0x01, 0x02, 0x03 give 66051.
     */
    private static synchronized int readUnsigned24(RandomAccessFile f) throws IOException{
        byte[] b = new byte[3];
        f.read(b);
        return ((b[0] & 0xff) << 16) + ((b[1] & 0xff) << 8) + (b[2] & 0xff);
    }

    public static synchronized void closeKeyFile(){
        if (keyFile != null) {
            try{
                keyFile.close();
                keyFile = null;
            }catch(IOException e){

            }
        }
    }

    public static synchronized void printKeyValue(String[] args) throws IOException{
        RandomAccessFile rf = new RandomAccessFile(testFilePath,"r");
        System.out.println(searchKey("AdMaiora.SmashingPlanet",rf));
        rf.close();
    }

    /**
     * If the file could not be opened, the search throws; the caught exception, like any read
     * error, leaves the result true.
     */
    public static synchronized boolean isKeyValid(String key)
    {
        if (keyFile == null)
            openKeyFile();
        boolean valid = true;
        try {
            valid = searchKey(key,keyFile);
        } catch (Exception e) {
        }

        return valid;
    }

    // Walks a trie stored in the file: each node holds a child count followed by
    // sorted 4-byte records (character + 24-bit value), searched by binary search.
    private static synchronized boolean searchKey(String key,RandomAccessFile rf) throws IOException{
        // start points at a node's count byte, and that node's records follow right after it; the
        // root node is read at offset 5.
        int start = 5;
        for (int i=0; i<key.length(); i++){
            char c = key.charAt(i);
            rf.seek(start);
            int m = rf.read();
            start++;
            int r = m-1;
            int l = 0;
            boolean found = false;
            int t = -1;
            while(l<=r){
                int mid = (l+r)>>1;
                // With start at 6, just past the count byte, record 2 is read at offset 6 + 2*4 =
                // 14.
                int offset = mid * recordSize + start;
                rf.seek(offset);
                int recordChar = rf.read();
                if (recordChar == c){
                    t = readUnsigned24(rf);
                    // Bit 23 of the value marks that a key ends here, and on the last character it
                    // means found. Otherwise the low 23 bits give the offset of the next node. A
                    // last character matched without that bit ends the loop with false.
                    if ((i == key.length() - 1) && ((t&0x8fffff)>>23) == 1){
                        found = true;
                    }else
                        start = (t & 0x7fffff);
                    break;
                }
                if (recordChar < c){
                    l = mid + 1;
                }else if (recordChar > c){
                    r = mid - 1;
                }
            }
            // No record for this character means the key is absent.
            if (t == -1)
                break;
            if (found)
                return true;
        }
        return false;
    }

    private static synchronized void openKeyFile(){
        try {
            String path = MainApplication.getApplicationInstance().getApplicationInfo().dataDir + "/files/le.key";
            keyFile = new RandomAccessFile(path,"r");
        } catch (FileNotFoundException e) {
        }
    }
}
