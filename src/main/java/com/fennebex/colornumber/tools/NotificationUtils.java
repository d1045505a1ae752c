/*
 * Reads a text file from the app's assets and returns its lines in order, one list entry per line.
 * If the file cannot be opened or read, it returns null rather than a partial list, while an empty
 * file gives an empty list. The reader is closed in the finally block on both paths.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NotificationUtils {
    public static ArrayList<String> getNotificationString(Context mContext, String fileName) {
        ArrayList<String> notificationList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(fileName)));
            String str;
            while ((str = reader.readLine()) != null) {
                notificationList.add(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return notificationList;
    }
}
