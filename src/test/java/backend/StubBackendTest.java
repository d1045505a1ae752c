/*
 * Checks the app's Retrofit Service interface directly against the stub backend, with no screen
 * involved. Each test starts a fresh backend, builds a client and compares the decoded bodies with
 * the seeded data. Reading tests cover categories, the pictures of one category and the four top
 * lists. Writing tests post a comment, toggle a follow or upload a picture, then read the change
 * back through another endpoint. Calls run synchronously on the test thread, so each assertion
 * sees the backend as the previous call left it.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennebex.colornumber.TestBackend;
import com.fennebex.colornumber.host.Service;
import com.fennebex.colornumber.model.Categoty;
import com.fennebex.colornumber.model.Comment;
import com.fennebex.colornumber.model.Image;
import com.fennebex.colornumber.model.ImageDownload;
import com.fennebex.colornumber.model.ImageReponse;
import com.fennebex.colornumber.model.UserRespone;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Service against the stand-in backend; expected values come from seed.json. */
@RunWith(RobolectricTestRunner.class)
public class StubBackendTest {

    private Service service;

    /** Per test: on Android, Retrofit needs the main looper, made for each test. */
    @Before
    public void createService() {
        TestBackend.start();
        // The host in this base URL is never reached directly. TestBackend.start has just set the
        // JVM's HTTP proxy properties, so every request goes to the fresh backend on its local
        // port.
        service = new Retrofit.Builder().baseUrl("http://api.example/colorpixel/public/api/v1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    @Test
    public void categoriesAndTheirPictures() throws IOException {
        List<String> names = new ArrayList<>();
        for (Categoty category : service.getCategories().execute().body().getData()) {
            // Joining id and name lets one contains check pin both fields, e.g. "198 Unicorns".
            names.add(category.getId() + " " + category.getName());
        }
        assertEquals(8, names.size());
        assertTrue(names.contains("197 Community") && names.contains("198 Unicorns"));

        List<String> files = new ArrayList<>();
        for (ImageDownload picture : service.getImageFromCategory(198).execute().body().getData()) {
            // Stripping the shared prefix leaves bare file names, and the list comparison below
            // also fixes their order.
            files.add(picture.getFilename().replace("http://cdn.example/pictures/", ""));
        }
        assertEquals(Arrays.asList("pic_36.png", "pic_37.png", "pic_38.png", "pic_39.png", "pic_40.png"), files);
    }

    @Test
    public void topListsAreOrderedByLikesAndBoundedByDate() throws IOException {
        List<Integer> day = idsByLikes(service.getTopImageDay());
        List<Integer> week = idsByLikes(service.getTopImageWeek());
        List<Integer> month = idsByLikes(service.getTopImageMonth());
        List<Integer> all = idsByLikes(service.getTopImage());
        // Only the leading ids of each list are pinned. The rest are checked for order by
        // idsByLikes and for membership below.
        assertEquals(Arrays.asList(11, 1, 31, 6, 21, 16), day.subList(0, 6));
        assertEquals(Arrays.asList(24, 11, 14, 29), week.subList(0, 4));
        assertEquals(Arrays.asList(33, 24, 8), month.subList(0, 3));
        assertEquals(Arrays.asList(33, 3, 24, 8), all.subList(0, 4));
        // Each wider window holds every picture of the narrower one: day within week within month
        // within all.
        assertTrue(week.containsAll(day) && month.containsAll(week) && all.containsAll(month));
        // Each id marks a picture that only a wider window admits: 24 is in week but not day, 33
        // is in month but not week, and 3 is in all but not month.
        assertFalse(day.contains(24) || week.contains(33) || month.contains(3));
    }

    @Test
    public void postedCommentIsReadBack() throws IOException {
        assertEquals(2, service.getCommentByImage("24").execute().body().getData().size());
        // The new comment lands at the end of the picture's list, at index 2 after the two seeded
        // ones.
        ok(service.postComment("anna", "1", 24, "Nice colours"));
        List<Comment> comments = service.getCommentByImage("24").execute().body().getData();
        assertEquals(3, comments.size());
        Comment last = comments.get(2);
        assertEquals("anna: Nice colours", last.getUsername() + ": " + last.getComment());
    }

    @Test
    public void followIsToggled() throws IOException {
        assertEquals(Arrays.asList("2", "3"), follows("1"));
        // The same call both follows and unfollows. The first adds user 6 to user 1's list and
        // raises 6's follower total; the second undoes both.
        ok(service.followUser("1", "6"));
        assertEquals(Arrays.asList("2", "3", "6"), follows("1"));
        assertEquals("1", service.getUserImage("6").execute().body().getTotal_followed());
        ok(service.followUser("1", "6"));
        assertEquals(Arrays.asList("2", "3"), follows("1"));
        assertEquals("0", service.getUserImage("6").execute().body().getTotal_followed());
    }

    @Test
    public void uploadedPictureIsListedFirst() throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/pictures/pic_01.png"));
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "mine.png",
                RequestBody.create(MediaType.parse("image/png"), png));
        // The picture goes as a multipart part named "image", with the user id, name and tag as
        // plain-text parts.
        ok(service.postImageS4(image, text("7"), text("gina"), text("kite")));
        UserRespone gina = service.getUserImage("7").execute().body();
        // The upload then comes first both in the user's own list and in the list of all pictures,
        // with no likes yet.
        assertEquals("6", gina.getTotalImage());
        Image uploaded = gina.getData().get(0);
        assertEquals("kite 0", uploaded.getTag() + " " + uploaded.getLike());
        assertEquals(uploaded.getId(), service.getAllImage().execute().body().getData().get(0).getId());
    }

    /** The ids of a top list, checking that likes never increase along it. */
    private static List<Integer> idsByLikes(Call<ImageReponse> call) throws IOException {
        List<Integer> ids = new ArrayList<>();
        // Starting at the largest int lets the first picture pass whatever its likes. A
        // non-numeric like count fails with NumberFormatException.
        int previous = Integer.MAX_VALUE;
        for (Image image : call.execute().body().getData()) {
            int likes = Integer.parseInt(image.getLike());
            assertTrue(likes <= previous);
            previous = likes;
            ids.add(image.getId());
        }
        return ids;
    }

    private List<String> follows(String userId) throws IOException {
        return service.getUserFollow(userId).execute().body().getData();
    }

    private static void ok(Call<ResponseBody> call) throws IOException {
        retrofit2.Response<ResponseBody> response = call.execute();
        assertTrue(response.isSuccessful());
        // Closing the body releases the connection even though its content is never read.
        response.body().close();
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
