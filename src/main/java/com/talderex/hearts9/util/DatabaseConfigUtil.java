package com.talderex.hearts9.util;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Run as a standalone Java program, not on a device, to generate the OrmLite config file
 * "ormlite_config".
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws IOException, SQLException {
        // change this method to writeConfigFile(File configFile)
        // if you want to generate config file to other directory
        writeConfigFile("ormlite_config");
    }
}
