/*
 * Fetches one page of the explore listing as HTML and parses it into Video objects with jsoup.
 * Each "videoarea" element provides a title, a description, a YouTube id taken from its embed
 * iframe and a category id taken from a link. The resulting list is placed in the message. The
 * page number goes out as a request parameter, and the request code 1001 matches the one
 * registered in RequestRegistry.
 */
package best.of.youtube.request;

import android.os.Message;

import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.model.entity.User;

import java.util.ArrayList;
import java.util.List;

import libs.common.http.request.listener.HttpConnection.HttpMethod;
import libs.common.http.request.model.HttpRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ExploreRequest extends HttpRequest {
    public ExploreRequest(int page) {
        // 1001 is the code RequestRegistry registers as "BoYT request".
        super(1001);

        setPage(page);
    }

    @Override
    protected void handleBody(String body, Message msg) {
        List<Video> videos = new ArrayList<>();

        Document doc = Jsoup.parse(body);
        // A page with no matching elements yields an empty list, not an error.
        Elements elements = doc.getElementsByClass("videoarea");
        for (Element element : elements) {
            Elements titles = element.getElementsByClass("title");
            // Each get(0) or get(1) throws IndexOutOfBoundsException if the page structure lacks
            // that element, which aborts handleBody for the whole page.
            String title = titles.get(0).getElementsByTag("a").get(0).text();

            titles = element.getElementsByClass("titletext");
            String description = titles.get(0).text();

            Elements videoFrames = element.getElementsByTag("iframe");
            String videoId = videoFrames.get(0).attr("src").replace("//www.youtube.com/embed/", "");
            videoId = videoId.split("\\?")[0];

            String categoryLink = element.getElementsByClass("titletext").get(1).getElementsByTag("a").get(1).attr("href");
            // Example: "cat.php?cat=7" becomes 7. Any other link format makes parseInt throw
            // NumberFormatException.
            int categoryId = Integer.parseInt(categoryLink.replace("cat.php?cat=", ""));

            // Category.fromId falls back to the default category when the id is unknown. Every
            // video is attributed to User.BOYT_ID.
            Video video = new Video(title, description, Category.fromId(categoryId, Category.getDefault()), videoId, User.BOYT_ID);
            videos.add(video);
        }

        // The result is passed back through msg.obj as a List of Video.
        msg.obj = videos;
    }

    @Override
    protected String getBaseUrl() {
        return "http://www.bestofyoutube.com/index.php";
    }

    public ExploreRequest setPage(int page) {
        // addHeader puts the page number into the query string: index.php?page=N.
        addHeader("page", String.valueOf(page));
        return this;
    }

    @Override
    protected HttpMethod getMethod() {
        return GET;
    }
}
