/*
 * Helpers for choosing reward templates, building gifs and reading template ids. The two choose
 * methods pick a random 40% of the for-sale templates, rounded down, and store the names as
 * space-separated strings in SandBoxRewardSPF. The online one also stores every name it has seen,
 * so later calls only draw rewards from templates that are new. initGifBytes and initGifMark build
 * animated gifs through GifUtils and keep the bytes on the application singleton.
 */
package com.fennebex.colornumber.tools;

import android.content.Context;
import android.text.TextUtils;

import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.bean.UserOfflineWork;
import com.fennebex.colornumber.bean.UserOnlineWork.PageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CommonUtils {

    /**
     * select offline pic by random
     *
     * @param list now page's list
     */
    public static void chooseOfflineRewardTemplate(ArrayList<UserOfflineWork> list) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each call starts over: the stored reward string and the application's list are replaced,
        // not merged with earlier picks.
        int allOfflineSize = list.size();
        ArrayList<String> canSoldTemplateList = new ArrayList<>();
        for (int i = 0; i < allOfflineSize; i++) {
            if (list.get(i).isIsforsale()) {
                canSoldTemplateList.add(list.get(i).getFilename());
            }
        }
        // Floor of 40%: with 7 for-sale templates, 0.4 × 7 = 2.8, so 2 are chosen; with 2 or
        // fewer, none are.
        int canSoldTemplateSize = (int) (0.4d * canSoldTemplateList.size());
        ArrayList<String> chosenList = new ArrayList<>();
        for (int i = 0; i < canSoldTemplateSize; i++) {
            int index = (int) (Math.random() * canSoldTemplateList.size());
            if (!chosenList.contains(canSoldTemplateList.get(index))) {
                chosenList.add(canSoldTemplateList.get(index));
                stringBuilder.append(canSoldTemplateList.get(index) + " ");
            } else {
                // A repeated pick is not counted, so the loop keeps drawing until it holds
                // canSoldTemplateSize distinct names.
                i = i - 1;
            }
        }
        SandBoxRewardSPF.getInstance().setOfflineRewardFileName(stringBuilder.toString());
        SandBoxDemoApplication.getInstance().setRewardOfflineWorkFileName(chosenList);
    }

    /**
     * select online picture by random
     *
     * @param list now page's list
     */
    public static void chooseOnlineFileName(ArrayList<PageBean> list) {
        // An empty stored reward string marks the first run; later runs take the else branch and
        // only add to the rewards.
        if (TextUtils.isEmpty(SandBoxRewardSPF.getInstance().getOnlineRewardFileName())) {
            StringBuilder sb = new StringBuilder();
            ArrayList<PageBean> canSalePics = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Every name on the page is recorded, for sale or not, as the baseline the next
                // call compares against.
                sb.append(list.get(i).getName() + " ");
                if (list.get(i).isForSale()) {
                    canSalePics.add(list.get(i));
                }
            }
            SandBoxRewardSPF.getInstance().setOnLineFileName(sb.toString());
            int canSalePicSize = (int) (0.4D * canSalePics.size());
            StringBuilder rewardSB = new StringBuilder();
            ArrayList<String> rewardFileNameList = new ArrayList<>();
            for (int j = 0; j < canSalePicSize; j++) {
                int index = (int) (Math.random() * canSalePics.size());
                if (!rewardFileNameList.contains(canSalePics.get(index).getName())) {
                    rewardSB.append(canSalePics.get(index).getName() + " ");
                    rewardFileNameList.add(canSalePics.get(index).getName());
                } else {
                    j = j - 1;
                }
            }
            SandBoxRewardSPF.getInstance().setOnlineRewardFileName(rewardSB.toString());
        } else {
            String[] oldFileNames = SandBoxRewardSPF.getInstance().getOnLineFileName().trim().split(" ");
            // Only the counts are compared: if the page has as many entries as stored names,
            // nothing is recomputed even if the names differ. With 10 stored names and 13 on the
            // page, the 3 unknown ones become candidates.
            if (oldFileNames.length != list.size()) {
                ArrayList<String> oldFileNameList = new ArrayList<>();
                ArrayList<PageBean> newPageBeanList = new ArrayList<>();
                for (String oldFileName : oldFileNames) {
                    oldFileNameList.add(oldFileName);
                }

                for (int i = 0; i < list.size(); i++) {
                    // Only entries whose names are not stored can add rewards, so rewards picked
                    // earlier are kept as they are.
                    if (!oldFileNameList.contains(list.get(i).getName())) {
                        newPageBeanList.add(list.get(i));
                    }
                }
                ArrayList<PageBean> canSalePics = new ArrayList<>();
                for (int i = 0; i < newPageBeanList.size(); i++) {
                    if (newPageBeanList.get(i).isForSale()) {
                        canSalePics.add(newPageBeanList.get(i));
                    }
                }
                int canSalePicSize = (int) (0.4D * canSalePics.size());
                StringBuilder rewardSB = new StringBuilder();
                ArrayList<String> rewardFileNameList = new ArrayList<>();
                for (int j = 0; j < canSalePicSize; j++) {
                    int index = (int) (Math.random() * canSalePics.size());
                    if (!rewardFileNameList.contains(canSalePics.get(index).getName())) {
                        rewardSB.append(canSalePics.get(index).getName() + " ");
                        rewardFileNameList.add(canSalePics.get(index).getName());
                    } else {
                        j = j - 1;
                    }
                }

                // Appending keeps the string space-separated because every stored name already
                // ends with a space.
                StringBuilder oldRewardSB = new StringBuilder(SandBoxRewardSPF.getInstance().getOnlineRewardFileName());
                oldRewardSB.append(rewardSB.toString());
                SandBoxRewardSPF.getInstance().setOnlineRewardFileName(oldRewardSB.toString());

                // All current names are written back so the next call treats them as old.
                StringBuilder allFileNameSB = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    allFileNameSB.append(list.get(i).getName() + " ");
                }
                SandBoxRewardSPF.getInstance().setOnLineFileName(allFileNameSB.toString());
            }

        }
    }

    /**
     * build the gif of a page from its cached frame files
     *
     * @param fileName now page's file name
     */
    public static void initGifBytes(Context ctx, String fileName) {
        // The map is keyed by file name, so a later call for the same page replaces its gif.
        HashMap<String, byte[]> gifFinishBytesHashMap = SandBoxDemoApplication.getInstance().getGifFinishBytesHashMap();
        if (!TextUtils.isEmpty(fileName)) {
            // 9999 asks createGif to derive the cell size from the device width. Frames are read
            // from the cache subfolder named after the page, in the order of their names.
            File[] frames = new File(ctx.getCacheDir().getAbsolutePath() + "/" + fileName).listFiles();
            Arrays.sort(frames);
            gifFinishBytesHashMap.put(fileName, GifUtils.createGif(ctx, 100, 9999, frames, 100));
        }
    }

    /**
     * get id by file name
     *
     * @param fileName file name
     * @return template id
     */
    public static String getIdByFileName(String fileName) {
        // Takes the first five characters as the id, so the name must have at least five
        // characters or substring throws.
        return fileName.substring(0, 5);
    }

    /**
     * init default gif
     *
     * @param ctx context
     */
    public static byte[] initGifMark(Context ctx) {
        // The frames play in the order added, each shown for 200 ms.
        ArrayList<String> images = new ArrayList<>();
        images.add("ani_1");
        images.add("ani_2");
        images.add("ani_3");
        images.add("ani_4");
        images.add("ani_5");
        images.add("ani_6");
        images.add("ani_7");
        images.add("ani_8");
        byte[] gifBytes = GifUtils.createGif(ctx, images, 200);
        // The gif is both kept on the application and returned to the caller.
        SandBoxDemoApplication.getInstance().setGifMarkBytes(gifBytes);
        return gifBytes;
    }
}
