/*
 * Builds a record for one numeric /proc directory: the pid from the directory name, the name from
 * cmdline, and the uid from the first number on the "Uid:" line of status. A file that cannot be
 * read, a number that will not parse or a missing field throws. ProcessList catches that and skips
 * the entry, so a process that ends mid-read only drops out of the list.
 */
package com.elriro.ads.boost.models;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A running app process read from /proc/&lt;pid&gt;: its name from cmdline, its real uid from status.
 */
public class AndroidAppProcess {
    public final int pid;
    public final int uid;
    public final String name;

    public AndroidAppProcess(File procDir) throws IOException {
        pid = Integer.parseInt(procDir.getName());
        // cmdline holds the arguments separated by NUL characters, so the text before the first
        // NUL is the process name; an empty file gives "", which the check below rejects.
        name = readLine(new File(procDir, "cmdline")).split("\0")[0].trim();
        int realUid = -1;
        BufferedReader reader = new BufferedReader(new FileReader(new File(procDir, "status")));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Uid:")) {
                    // The Uid line lists several uids separated by whitespace; the first one, the
                    // real uid, is taken, and the loop stops there.
                    realUid = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                    break;
                }
            }
        } finally {
            reader.close();
        }
        // realUid stays -1 when no Uid line was found, so both an empty name and a missing uid
        // reject the directory.
        if (name.isEmpty() || realUid < 0) {
            throw new IOException("not an app process: " + procDir);
        }
        uid = realUid;
    }

    /** The process name up to its ":sub-process" suffix. */
    public String getPackageName() {
        // For example, "com.example.app:remote" gives "com.example.app", and a name with no colon
        // comes back whole.
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    private static String readLine(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = reader.readLine();
            return line == null ? "" : line;
        } finally {
            reader.close();
        }
    }
}
