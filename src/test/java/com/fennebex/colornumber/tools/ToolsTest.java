package com.fennebex.colornumber.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.fennebex.coloringbook.util.Preferences;
import com.fennebex.colornumber.SandBoxDemoApplication;
import com.fennebex.colornumber.TestBackend;
import com.fennebex.colornumber.bean.UserOfflineWork;
import com.fennebex.colornumber.bean.UserOnlineWork.PageBean;
import com.fennebex.colornumber.constants.FilePathConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The tools: settings store, reward pictures, GIFs, downloads, storage folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesDefaultsNotificationIndexAndColourList() {
        Preferences p = new Preferences(null);
        assertTrue(p.getRightHanded() && p.isFirst() && !p.isRemoveAds() && !p.isUnlockAll());
        assertEquals("", p.getUserid());
        assertNull(p.getColorList());
        p.setNotificationStringIndex(7);
        p.setNotificationStringIndex(7);
        assertEquals(2, new Preferences(ctx).getNotificationStringIndex());
        p.setNotificationStringIndex(Preferences.NULL_INT);
        assertEquals(0, p.getNotificationStringIndex());
        p.saveListColorString("#ff0000");
        p.saveListColorString("#0000ff");
        p.saveListColorString("#ff0000");
        assertEquals(Arrays.asList("#ff0000", "#0000ff"), new Preferences(ctx).getColorList());
    }

    @Test
    public void rewardPicturesAreDrawnFromForSalePagesAndOnlineOnlyFromNewOnes() {
        ArrayList<UserOfflineWork> works = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            UserOfflineWork work = new UserOfflineWork();
            work.setFilename((i % 2 == 0 ? "sale" : "free") + i);
            work.setIsforsale(i % 2 == 0);
            works.add(work);
        }
        CommonUtils.chooseOfflineRewardTemplate(works);
        String offline = SandBoxRewardSPF.getInstance().getOfflineRewardFileName();
        assertNames(offline, 2, "sale");

        SandBoxRewardSPF spf = SandBoxRewardSPF.getInstance();
        ArrayList<PageBean> pages = pages("old", 5);
        CommonUtils.chooseOnlineFileName(pages);
        String first = spf.getOnlineRewardFileName();
        assertNames(first, 2, "old");
        assertEquals(5, spf.getOnLineFileName().trim().split(" ").length);

        pages.addAll(pages("new", 5));
        pages.add(new PageBean("free", false, null));
        CommonUtils.chooseOnlineFileName(pages);
        String all = spf.getOnlineRewardFileName();
        assertTrue(all.startsWith(first));
        assertNames(all.substring(first.length()), 2, "new");
        assertEquals(11, spf.getOnLineFileName().trim().split(" ").length);
    }

    @Test
    public void initGifBytesRendersFramesOnceAndReusesTheCachedOnes() throws IOException {
        File dir = new File(ctx.getCacheDir(), "page");
        dir.mkdirs();
        write(new File(dir, "f1"), "FF0000FF\n00FF00FF\n0000FFFF\nFFFFFFFF\n");
        write(new File(dir, "f2"), "000000FF\n000000FF\n000000FF\n000000FF\n");
        CommonUtils.initGifBytes(ctx, "page");
        // 2 x 2 cells on a 320 px device: (320 - 30) / 4 = 72 px a cell
        File cached = ctx.getFileStreamPath("f1272");
        Bitmap frame = BitmapFactory.decodeFile(cached.getPath());
        assertEquals(144, frame.getWidth());
        assertEquals(Color.GREEN, frame.getPixel(100, 10));
        assertEquals(Color.BLUE, frame.getPixel(10, 100));
        assertTrue(ctx.getFileStreamPath("f2272").exists());
        Bitmap gif = decode(SandBoxDemoApplication.getInstance().getGifFinishBytesHashMap().get("page"));
        assertEquals(144, gif.getWidth());

        Bitmap yellow = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.YELLOW);
        BitmapTool.saveBitmap(ctx, "f1272", yellow);
        BitmapTool.saveBitmap(ctx, "f2272", yellow);
        CommonUtils.initGifBytes(ctx, "page");
        gif = decode(SandBoxDemoApplication.getInstance().getGifFinishBytesHashMap().get("page"));
        assertEquals(Color.YELLOW, gif.getPixel(10, 10));
    }

    @Test
    public void initGifMarkAnimatesTheEightDrawables() {
        byte[] bytes = CommonUtils.initGifMark(ctx);
        assertEquals("GIF89a", new String(bytes, 0, 6));
        Bitmap first = decode(bytes);
        assertEquals(Utils.dip2px(30), first.getWidth());
        assertEquals(BitmapTool.decodeResource(ctx, "ani_1", 30).getPixel(12, 12), first.getPixel(12, 12));
    }

    @Test
    public void framesAreDrawnRowByRowFromRrggbbaaLines() throws IOException {
        File file = new File(ctx.getCacheDir(), "pixels");
        write(file, "FF000080\n00FF00FF\n0000FF\n");
        String[] colors = GifUtils.getPixelFromFile(file);
        assertArrayEquals(new String[]{"80FF0000", "FF00FF00", "0000FF"}, colors);
        assertNull(GifUtils.getPixelFromFile(new File(ctx.getCacheDir(), "none")));

        Bitmap frame = GifUtils.generateGifOtherFrame(colors, 2, 3);
        assertEquals(6, frame.getHeight());
        assertEquals(Color.GREEN, frame.getPixel(4, 1));
        assertEquals(Color.BLUE, frame.getPixel(1, 4));
        assertEquals(Color.WHITE, frame.getPixel(4, 4));
    }

    @Test
    public void notificationStringsAreTheLinesOfAnAsset() {
        List<String> lines = NotificationUtils.getNotificationString(ctx, "localPixel.txt");
        assertEquals(300, lines.size());
        assertEquals("{\"filename\":\"00002-or8.png\"},", lines.get(1));
        assertNull(NotificationUtils.getNotificationString(ctx, "missing.txt"));
    }

    @Test
    public void downloadsFetchThePictureAndItsGifText() throws Exception {
        TestBackend.start();
        byte[] png = fetch(null, "http://cdn.example/pictures/pic_01.png");
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(16, picture.getWidth());

        File text = new File(ctx.getCacheDir(), "pic_01");
        Files.write(text.toPath(), fetch(new PageBean("pic_01", true, "http://cdn.example/gif/pic_01.txt"), null));
        String[] colors = GifUtils.getPixelFromFile(text);
        assertEquals(256, colors.length);
        assertEquals(picture.getPixel(5, 3), Color.parseColor("#" + colors[3 * 16 + 5]));
    }

    @Test
    public void videoSavePathIsMadeInTheBitmapCache() {
        BitmapCache.initBitmapCache();
        BitmapCache.initVideoSavePath();
        assertTrue(new File(Environment.getExternalStorageDirectory() + FilePathConstants.VIDEO_SAVE_PATH).isDirectory());
    }

    private static ArrayList<PageBean> pages(String prefix, int count) {
        ArrayList<PageBean> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pages.add(new PageBean(prefix + i, true, null));
        }
        return pages;
    }

    private static void assertNames(String names, int count, String prefix) {
        assertTrue(names.endsWith(" "));
        List<String> list = Arrays.asList(names.trim().split(" "));
        assertEquals(count, list.size());
        assertEquals(count, list.stream().distinct().count());
        assertTrue(list.stream().allMatch(n -> n.startsWith(prefix)));
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The body from DownLoadUtils (url) or GifDownLoadUtils (page), answered on OkHttp's thread. */
    private static byte[] fetch(PageBean page, String url) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        byte[][] body = new byte[1][];
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.isSuccessful() ? response.body().bytes() : null;
                done.countDown();
            }
        };
        if (page != null) {
            GifDownLoadUtils.downloadGifText(page, callback);
        } else {
            DownLoadUtils.downloadPageDetail(url, callback);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return body[0];
    }
}
