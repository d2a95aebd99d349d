/*
 * Robolectric tests for the local video model used by the autoplay scan: the file filters, the
 * video-type choice from a file name's suffix, the name-sorted list and the JSON round trip of the
 * size-and-type filter. Files are written to the app cache so the filters see real sizes and
 * directories.
 */
package com.quasavex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasavex.HostTest;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 18: the local video model behind the autoplay scan. */
public class VideoModelTest extends HostTest {

    @Test
    public void videoFilesByExtensionAndSize() throws Exception {
        // The extension check ignores case and looks at the last extension only, and a bare "mp4"
        // with no dot is not a video.
        assertTrue(FileFilters.isVideoFile("clip.MP4"));
        assertFalse(FileFilters.isVideoFile("a.mp4.txt"));
        assertFalse(FileFilters.isVideoFile("mp4"));

        String folder = app().getCacheDir() + "/videos";
        File video = writeFile(folder + "/x_360p.mp4", "v");
        File empty = writeFile(folder + "/empty.mp4", "");
        assertFalse(FileFilters.isIgnoreFile(video));
        // An empty file and a directory are both ignored, and an ignored empty file gives no
        // model.
        assertTrue(FileFilters.isIgnoreFile(empty));
        assertTrue(FileFilters.isIgnoreFile(new File(folder)));
        assertNull(LocalVideo.file2LocalVideoModel(app(), empty));

        LocalVideo model = LocalVideo.file2LocalVideoModel(app(), video);
        // The model's name is the file name without its extension.
        assertEquals("x_360p", model.getName());
        assertEquals(0, model.getVideoType());
    }

    @Test
    public void typeComesFromTheSuffixBeforeTheDot() {
        // The type is read from the last underscore part before the dot, even with a folder in the
        // path; "_360p" is not "_360", so it gives TYPE_UNKNOWN.
        assertEquals(1, MovieTypeChooser.type("x_3D_LR.mp4"));
        assertEquals(2, MovieTypeChooser.type("/a/x_360.mp4"));
        assertEquals(MovieTypeChooser.TYPE_UNKNOWN, MovieTypeChooser.type("x_360p.mp4"));
    }

    @Test
    public void listIsSortedByName() {
        List<LocalVideo> videos = new ArrayList<>();
        for (String name : new String[]{"b", "C", "a"}) {
            LocalVideo video = new LocalVideo();
            video.setName(name);
            videos.add(video);
        }
        LocalVideoList list = new LocalVideoList();
        list.setList(videos);
        StringBuilder order = new StringBuilder();
        for (LocalVideo video : list.getList()) {
            order.append(video.getName());
        }
        // The sort is case-sensitive: uppercase "C" comes before lowercase "a" and "b", as in
        // String.compareTo.
        assertEquals("Cab", order.toString());
        // Setting an empty list makes getList return null instead of an empty list.
        list.setList(new ArrayList<LocalVideo>());
        assertNull(list.getList());
    }

    @Test
    public void filterJsonRoundTrip() throws Exception {
        MiniTypeFilter filter = MiniTypeFilter.json2MiniTypeFilter(new MiniTypeFilter(10, "mkv").miniTypeFilter2Json());
        assertEquals(10, filter.getMiniSize());
        assertEquals("mkv", filter.getMiniType());
        // A JSON object without miniType gives null rather than a filter with a missing type.
        assertNull(MiniTypeFilter.json2MiniTypeFilter(new JSONObject("{\"miniSize\": 3}")));
    }
}
