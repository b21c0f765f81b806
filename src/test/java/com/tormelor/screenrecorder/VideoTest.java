/*
 * Covers the video tab of MainActivity, its per-row popup menu, VideoListEditorActivity, and the
 * PlayVideoActivity and VideoEditorActivity player screens. video() writes placeholder files into
 * the video directory and registers their durations with Robolectric's metadata-retriever and
 * media-player shadows, so the app reads lengths without real media. openTab opens MainActivity,
 * selects the tab and waits for the expected row count; it sets main, which tab, adapter and row
 * then read. started() passes each started intent through a Parcel, so an activity only receives
 * extras that survive that trip. waitUntil sleeps real time and idles the looper because deletes
 * and reloads appear only after a delay.
 */
package com.tormelor.screenrecorder;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormelor.screenrecorder.ui.activity.*;
import com.tormelor.screenrecorder.ui.adapter.VideoAdapter;
import com.tormelor.screenrecorder.utils.*;
import com.tormelor.screenrecorder.video.VideoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The video tab, its item menu, the multi-select editor and the two player screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoTest {
    /**
     * The base last-modified time in milliseconds; video() adds whole minutes to it, so a larger
     * minute means a newer file.
     */
    private static final long T0 = 1_600_000_000_000L;
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Made minute minutes after T0, ms long to MediaInfo and the player (0: unreadable). */
    private File video(String name, int minute, int ms) throws Exception {
        File file = new File(SDCardUtils.getVideoPath(), name);
        file.getParentFile().mkdirs();
        // The size is 100 * (minute + 1) bytes, so minute 0 gives 100 bytes and minute 30 gives
        // 3100.
        Files.write(file.toPath(), new byte[100 * (minute + 1)]);
        file.setLastModified(T0 + minute * 60_000L);
        // With ms 0, no duration is registered, and both the retriever and the player find nothing
        // for the file.
        if (ms > 0) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return file;
    }

    private void openTab(int rows) throws Exception {
        // visible() attaches the window, so the list is laid out and its rows can be found.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.mBottomBar.check(R.id.video);
        waitUntil(() -> adapter().getData().size() == rows);
        // Drains every started activity, so the later started() calls see only what the test
        // itself causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission prompt goes
        }
    }

    private View tab() {
        return main.mFragmentList.get(0).getView();
    }

    private VideoAdapter adapter() {
        return (VideoAdapter) ((RecyclerView) tab().findViewById(R.id.recycleview)).getAdapter();
    }

    private View row(int position) {
        // Adds the header count, because adapter positions include header views.
        return item(tab().findViewById(R.id.recycleview), adapter().getHeaderLayoutCount() + position);
    }

    private static View item(RecyclerView list, int position) {
        // 50 ms of looper time lets the list bind before its view holder is looked up; the lookup
        // throws if the position is not laid out.
        looper().idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 polls with 20 ms sleeps, about 6 s of real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            looper().idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A tap, then the frame after it (ButterKnife takes one click per frame). */
    private static void click(View view) {
        view.performClick();
        looper().idle();
    }

    /** The next activity started, handed over as the system does (through a Parcel). */
    private static Intent started(Activity activity) {
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private void assertShared(Activity from, File file) {
        Intent chooser = shadowOf(from).getNextStartedActivity(); // Intent.createChooser's
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's authority and path must point at the file under
        // external/ScreenRecorder/video.
        assertEquals(app.getPackageName() + ".mFileprovider/external/ScreenRecorder/video/" + file.getName(),
                uri.getAuthority() + uri.getPath());
    }

    private ActivityController<? extends Activity> player(Class<? extends Activity> screen, File file) {
        // The player gets the VideoBean that VideoHelper builds from the file, passed as the
        // "videobean" extra.
        return Robolectric.buildActivity(screen, new Intent(app, screen)
                .putExtra("videobean", VideoHelper.createVideoBean(file))).setup().visible();
    }

    /** Row 0's menu: 0 rename, 1 share, 2 delete. */
    private void menu(int action) {
        row(0).findViewById(R.id.showmenu).performClick();
        // The popup's content is a RecyclerView, and action is the adapter position of the menu
        // item.
        item((RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView(), action).performClick();
    }

    @Test
    public void tabListsNewestFirstAndATapPlays() throws Exception {
        // The data directory reports 1000 blocks in total, 300 free and 250 available; the label
        // below is built from the available and total sizes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        // 65,000 ms shows as "01:05", and 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, shown as
        // "01:02:05". mid has no duration and shows "00:00". notes.txt is not listed, so the tab
        // has three rows, while newest.MP4 with its upper-case extension is listed.
        File old = video("old.mp4", 0, 65_000);
        video("newest.MP4", 30, 3_725_000);
        video("mid.mp4", 10, 0);
        video("notes.txt", 40, 0);
        openTab(3);
        assertEquals(app.getString(R.string.sdcard_space_info, Formatter.formatFileSize(app, 250 * ShadowStatFs.BLOCK_SIZE),
                Formatter.formatFileSize(app, 1000 * ShadowStatFs.BLOCK_SIZE)), text(tab(), R.id.sdcardspaceinfo));
        assertEquals(View.GONE, tab().findViewById(R.id.emptyView).getVisibility());
        String[][] rows = {{"newest.MP4", "01:02:05"}, {"mid.mp4", "00:00"}, {"old.mp4", "01:05"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0] + " " + rows[i][1], text(row(i), R.id.videoName) + " " + text(row(i), R.id.videoTime));
        }
        // The oldest row shows its 100-byte size and T0 in the local time zone.
        assertEquals(Formatter.formatFileSize(app, old.length()) + new SimpleDateFormat(" yyyy-MM-dd HH:mm")
                .format(new Date(T0)), text(row(2), R.id.videoSize) + " " + text(row(2), R.id.time));
        row(2).performClick();
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, started(main)).setup().get();
        assertEquals("01:05", text(player.findViewById(R.id.container), R.id.totaltime));
    }

    @Test
    public void itemMenuRenamesSharesAndDeletes() throws Exception {
        File file = video("rec.mp4", 0, 1000);
        openTab(1);
        // The blank name and "a:b" are refused with the two toasts in order while the file stays;
        // the third name is accepted.
        String[] names = {"  ", "a:b", "新名字"};
        int[] toasts = {R.string.file_name_not_null, R.string.file_name_not_right};
        for (int i = 0; i < names.length; i++) {
            menu(0);
            EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.input);
            // Each time, the input is filled with the name without its extension.
            assertEquals("rec", input.getText().toString());
            input.setText(names[i]);
            answer(BUTTON_POSITIVE);
            if (i < toasts.length) {
                assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
                assertTrue(file.exists());
            }
        }
        File renamed = new File(file.getParent(), "新名字.mp4");
        assertTrue(renamed.exists() && !file.exists());
        assertEquals("新名字.mp4", text(row(0), R.id.videoName));
        menu(1);
        assertShared(main, renamed);
        menu(2);
        assertNotEquals("readable on the white dialog", Color.WHITE, ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(BUTTON_NEGATIVE).getCurrentTextColor());
        // In this dialog the negative button confirms the delete.
        answer(BUTTON_NEGATIVE);
        waitUntil(() -> !renamed.exists());
        assertEquals(0, adapter().getData().size());
        assertEquals(View.VISIBLE, tab().findViewById(R.id.emptyView).getVisibility());
        assertEquals(app.getString(R.string.delete_file, "新名字.mp4"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorSelectsAndDeletesTheCheckedThenTheTabReloads() throws Exception {
        File older = video("a.mp4", 0, 1000);
        File newer = video("b.mp4", 1, 1000);
        openTab(2);
        // The tab's btn opens the multi-select editor.
        click(tab().findViewById(R.id.btn));
        VideoListEditorActivity editor = Robolectric.buildActivity(VideoListEditorActivity.class, started(main))
                .setup().visible().get();
        TextView all = editor.findViewById(R.id.selectall);
        RecyclerView list = editor.findViewById(R.id.recyclerview);
        click(editor.findViewById(R.id.delete));
        assertEquals(app.getString(R.string.select_video), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // row 0, row 1, row 1 again, select all, select none: the label follows
        String labels = "";
        // 0 and 1 tick both rows, so the label switches; unticking 1 switches it back, then two
        // select-all taps tick all rows and then clear them.
        for (int row : new int[]{0, 1, 1, -1, -1}) {
            click(row < 0 ? all : item(list, row).findViewById(R.id.checkbox));
            labels += all.getText() + ",";
        }
        assertEquals("全选,取消全选,全选,取消全选,全选,", labels);
        // Row 0 is the newest file, b.mp4, so b is deleted and a is kept.
        click(item(list, 0).findViewById(R.id.checkbox));
        click(editor.findViewById(R.id.delete));
        answer(BUTTON_NEGATIVE);
        waitUntil(() -> app.getString(R.string.delete_video_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(newer.exists());
        assertTrue(older.exists());
        click(editor.findViewById(R.id.delete)); // the selection went with the deleted
        assertEquals(app.getString(R.string.select_video), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> adapter().getData().size() == 1);
        assertEquals("a.mp4", text(row(0), R.id.videoName));
    }

    @Test
    public void playVideoActivityPlaysSharesAndDeletes() throws Exception {
        plays(PlayVideoActivity.class);
    }

    @Test
    public void videoEditorActivityPlaysSharesAndDeletes() throws Exception {
        plays(VideoEditorActivity.class);
    }

    /** Also share and delete, which the video tab turns into the file and row going. */
    private void plays(Class<? extends Activity> screen) throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        // The created MediaPlayer is captured from the lambda into a one-element array.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        File file = video("a.mp4", 0, 5000);
        openTab(1);
        // broken.avi has no registered info, so the screen shows cant_play_video and sets no
        // surface listener.
        Activity broken = player(screen, video("broken.avi", 0, 0)).get();
        assertEquals(app.getString(R.string.cant_play_video), ShadowToast.getTextOfLatestToast());
        assertNull(((TextureView) broken.findViewById(R.id.videoview)).getSurfaceTextureListener());
        Activity activity = player(screen, file).get();
        View root = activity.findViewById(R.id.container);
        SeekBar bar = activity.findViewById(R.id.progress);
        View menu = activity.findViewById(R.id.menu);
        View start = activity.findViewById(R.id.start);
        assertEquals("00:05", text(root, R.id.totaltime));
        // The bar's maximum is in seconds: 5000 ms gives 5.
        assertEquals(5, bar.getMax());
        // No player is created until the surface becomes available.
        assertNull(player[0]);
        TextureView video = activity.findViewById(R.id.videoview);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        ShadowMediaPlayer shadow = shadowOf(player[0]);
        assertEquals(STARTED, shadow.getState());
        assertEquals(View.VISIBLE, menu.getVisibility());
        waitUntil(() -> menu.getVisibility() == View.GONE); // 3.5 s of playing
        click(root);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(root);
        assertEquals(View.GONE, menu.getVisibility());
        looper().idleFor(Duration.ofMillis(2000));
        // After 2000 ms more of looper time, the elapsed time must read 00:03 and the bar must sit
        // at 3.
        waitUntil(() -> "00:03".equals(text(root, R.id.currtime)));
        assertEquals(3, bar.getProgress());
        click(start);
        assertEquals(PAUSED, shadow.getState());
        click(start);
        assertEquals(STARTED, shadow.getState());
        // 3500 ms more passes the 5-second end; tapping start then replays from the beginning,
        // under 1000 ms in, and start shows stop_white.
        looper().idleFor(Duration.ofMillis(3500));
        assertEquals(PLAYBACK_COMPLETED, shadow.getState());
        click(start);
        assertEquals(STARTED, shadow.getState());
        assertTrue(player[0].getCurrentPosition() < 1000);
        assertEquals(R.drawable.stop_white, shadowOf(start.getBackground()).getCreatedFromResId());

        // destroyed without finish() while playing, as the system may: its ticks stop with it
        ActivityController<? extends Activity> reclaimed = player(screen, file);
        ((TextureView) reclaimed.get().findViewById(R.id.videoview)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(player[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        reclaimed.pause().stop().destroy();
        // More than a second of real time passes so that at least one tick falls due after the
        // screen is destroyed.
        Thread.sleep(1100);
        looper().idle(); // a tick on the released player would throw here

        // The first screen is still open and playing, and it now shares and deletes the file.
        click(activity.findViewById(R.id.share));
        assertShared(activity, file);
        click(activity.findViewById(R.id.delete));
        answer(BUTTON_POSITIVE); // 取消
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.delete));
        answer(BUTTON_NEGATIVE); // 确定
        assertTrue(activity.isFinishing());
        waitUntil(() -> !file.exists());
        assertEquals(0, adapter().getData().size());
        assertEquals(View.VISIBLE, tab().findViewById(R.id.emptyView).getVisibility());
        assertEquals(app.getString(R.string.delete_file, "a.mp4"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesRenameRefusalsAndTimeFormats() throws Exception {
        for (char c : "\\/:*?\"<>|".toCharArray()) {
            // Each of the nine characters, placed between a and b, makes the name invalid.
            assertFalse(String.valueOf(c), FileUtils.correctName("a" + c + "b"));
        }
        // Spaces, hyphens, underscores, dots and non-Latin letters are all accepted.
        assertTrue(FileUtils.correctName("录屏 2020-01-01_12.30"));
        File a = video("a.mp4", 0, 0);
        File b = video("b.mp4", 1, 0);
        // Renaming a.mp4 to b is refused because b.mp4 already exists, and both files are kept.
        assertFalse(FileUtils.renameFile("b", a.getPath())); // the name is taken
        assertTrue(a.exists() && b.exists());
        // Under an hour the format is mm:ss, and from 3600 s it is hh:mm:ss; 100,000 s is 27 h 46
        // min 40 s, with hours not wrapped at 24.
        assertEquals("00:00 59:59 01:00:00 27:46:40", DateUtils.second2TimeForAuto(0) + " "
                + DateUtils.second2TimeForAuto(3599) + " " + DateUtils.second2TimeForAuto(3600) + " "
                + DateUtils.second2TimeForAuto(100_000));
        // second2Time always uses hh:mm:ss, while second2TimeFor2 gives minutes past 59: 3665 s is
        // 61 min 5 s.
        assertEquals("00:01:05 61:05", DateUtils.second2Time(65) + " " + DateUtils.second2TimeFor2(3665));
    }
}
