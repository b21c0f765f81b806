/*
 * Drives MainActivity's picture tab, BigImageActivity and EditorPhotoActivity under Robolectric
 * with native graphics, using real image files written into the photo directory. A test writes
 * files with image(), then openPictureTab opens the tab and waits in awaitGrid until the
 * PhotoAdapter lists exactly those files in the given order, followed by the add tile.
 * openPictureTab sets main, grid and adapter, and cell, check and awaitGrid read them, so it must
 * run before those helpers. Work that finishes off the main looper is waited out by await, which
 * sleeps real time and idles the looper between polls.
 */
package com.tormelor.screenrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelor.screenrecorder.enums.PhotoType;
import com.tormelor.screenrecorder.ui.activity.BigImageActivity;
import com.tormelor.screenrecorder.ui.activity.EditorPhotoActivity;
import com.tormelor.screenrecorder.ui.activity.ImageGalleryActivity;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.adapter.PhotoAdapter;
import com.tormelor.screenrecorder.utils.FileSizeUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.kareluo.imaging.gallery.model.IMGChooseMode;
import me.kareluo.imaging.gallery.model.IMGImageInfo;

/**
 * The picture tab (grid, gallery import, edit mode), BigImageActivity and the photo editor, driven
 * as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

    private Application app;
    /**
     * The photo directory from SDCardUtils, created in setUp; every file written here is one the
     * picture tab is expected to list.
     */
    private File dir;
    private MainActivity main;
    /**
     * Set by openPictureTab together with adapter, and null until then, so cell and awaitGrid fail
     * before the tab is opened.
     */
    private RecyclerView grid;
    private PhotoAdapter adapter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = new File(SDCardUtils.getPhotoPath());
        dir.mkdirs();
    }

    @Test
    public void gridListsPhotosNewestFirstAheadOfTheAddTileInThreeEvenColumns() throws Exception {
        // The offsets 3000, 2000 and 1000 make c the newest and a the oldest; they go to
        // openPictureTab newest first because awaitGrid compares positions by index.
        File c = image(dir, "c.png", 3000), b = image(dir, "b.jpg", 2000), a = image(dir, "a.png", 1000);
        openPictureTab(c, b, a);

        // the three photos share the first row, with equal gaps at both edges and between them
        View[] row = {cell(0), cell(1), cell(2)};
        // The first cell's left edge is the outer margin; the three checks below require the gaps
        // between cells and the right margin to equal it.
        int gap = row[0].getLeft();
        for (View v : row) {
            assertEquals(row[0].getTop(), v.getTop());
        }
        assertEquals(gap, row[1].getLeft() - row[0].getRight());
        assertEquals(gap, row[2].getLeft() - row[1].getRight());
        assertEquals(gap, grid.getWidth() - row[2].getRight());
        assertTrue(gap > 0);

        // Position 1 is b, the middle file, so the started intent must carry b's absolute path
        // under "imagepath".
        cell(1).performClick();
        Intent big = shadowOf(app).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), big.getStringExtra("imagepath"));
    }

    @Test
    public void addTileImportsThePickedImagesButNeverOverwrites() throws Exception {
        File old = image(dir, "b.jpg", 1000);
        // b.jpg's bytes are read before the import so the test can prove that the import leaves it
        // unchanged.
        byte[] kept = Files.readAllBytes(old.toPath());
        openPictureTab(old);
        // The picked images are written to the cache directory, outside the photo directory, so
        // that only the import can bring them into the grid.
        File pick = new File(app.getCacheDir(), "pick");
        File a = image(pick, "a.png", 3000), b = image(pick, "b.jpg", 2000);

        // With one photo listed, position 1 is the add tile, and tapping it opens the gallery for
        // a result.
        cell(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageGalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        IMGChooseMode mode = (IMGChooseMode) started.intent.getSerializableExtra("CHOOSE_MODE");
        assertFalse(mode.isSingleChoose());
        // Multi-choice with a limit of 9, read from the serialized IMGChooseMode extra.
        assertEquals(9, mode.getMaxChooseCount());
        ArrayList<IMGImageInfo> picked = new ArrayList<>(Arrays.asList(
                new IMGImageInfo(Uri.fromFile(a)), new IMGImageInfo(Uri.fromFile(b))));
        // The picks are returned under "IMAGES" as IMGImageInfo objects holding file URIs, in the
        // form the gallery result takes.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("IMAGES", picked));

        File copy = new File(dir, "a.png");
        // The copy must be listed ahead of the old b.jpg, and the picked b.jpg must not add a
        // second entry.
        awaitGrid(copy, old);
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copy.toPath()));
        assertArrayEquals(kept, Files.readAllBytes(old.toPath()));
        // The toast names the skipped duplicate b.jpg; the argument includes the trailing ",\n"
        // that the app appends to each name.
        assertEquals(app.getString(R.string.file_aleary_exist, "b.jpg,\n"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressEditModeDeletesOnlyTheCheckedPhotosAfterConfirming() throws Exception {
        File b = image(dir, "b.png", 2000), a = image(dir, "a.png", 1000);
        openPictureTab(b, a);
        // Fragment index 2 is the picture tab; btn is its delete button and cancle its cancel
        // button, both looked up on that page.
        View page = main.mFragmentList.get(2).getView();
        View delete = page.findViewById(R.id.btn), cancel = page.findViewById(R.id.cancle);

        // A long press starts edit mode and must report that it consumed the event.
        assertTrue(cell(0).performLongClick());
        idle();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, check(0).getVisibility());
        assertEquals(View.VISIBLE, check(1).getVisibility());
        assertEquals(View.GONE, check(2).getVisibility()); // the add tile cannot be checked
        // Photo 0 is ticked and then cancelled, so the next edit mode must start with no ticks
        // left over.
        click(check(0));
        click(cancel);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, check(0).getVisibility());

        cell(1).performLongClick();
        idle();
        assertFalse("the cancelled tick is gone", ((CheckBox) check(0)).isChecked());
        // Delete with nothing ticked shows the delete_photo toast and opens no dialog.
        click(delete);
        assertEquals(app.getString(R.string.delete_photo), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        click(check(1));
        click(delete);
        // Only a, at position 1, was ticked, so after the confirm b plus the add tile are the
        // whole grid.
        confirm();
        awaitGrid(b);
        await(() -> !a.exists());
        assertTrue(b.exists());
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(View.GONE, check(0).getVisibility());
        assertEquals(app.getString(R.string.delete_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bigImageShowsTitleImageInfoShareAndTheMenuToggles() throws Exception {
        File shot = image(dir, "shot_1.png", 1000);
        BigImageActivity big = openBigImage(shot);
        assertEquals("shot_1", ((TextView) big.findViewById(R.id.name)).getText().toString());
        ImageView image = big.findViewById(R.id.imageView);
        // The image loads asynchronously, so the drawable is polled instead of being read right
        // away.
        await(() -> image.getDrawable() != null);

        click(big.findViewById(R.id.info));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        String path = shot.getPath();
        assertEquals(app.getString(R.string.photo_location, path), text(info, R.id.location));
        assertEquals(app.getString(R.string.photo_name, "shot_1.png"), text(info, R.id.anme));
        assertEquals(app.getString(R.string.photo_size, FileSizeUtils.getAutoFileOrFilesSize(path)), text(info, R.id.size));
        // 40x30 is the size that image() draws.
        assertEquals(app.getString(R.string.photo_dpi, "40x30"), text(info, R.id.imagedpi));

        click(big.findViewById(R.id.share));
        Intent chooser = shadowOf(big).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI comes from the package's ".mFileprovider" authority, and its stat size
        // matching the file shows it opens the shot itself.
        assertEquals(app.getPackageName() + ".mFileprovider", uri.getAuthority());
        assertEquals(shot.length(), app.getContentResolver().openFileDescriptor(uri, "r").getStatSize());

        View menu = big.findViewById(R.id.menu);
        // Each tap on the image toggles the menu bar, first hiding it and then showing it again.
        click(image);
        assertEquals(View.GONE, menu.getVisibility());
        click(image);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Built without the "imagepath" extra, the screen shows the failure toast and finishes
        // itself during setup.
        Activity none = Robolectric.buildActivity(BigImageActivity.class).setup().get();
        assertEquals(app.getString(R.string.open_big_image_fial), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void bigImageDeleteConfirmsClosesDeletesAndTheGridReloads() throws Exception {
        File b = image(dir, "b.png", 2000);
        openPictureTab(b);
        cell(0).performClick();
        // The intent captured from the grid tap is used as is, so this test also covers the extras
        // the grid sends.
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        click(big.findViewById(R.id.delete));
        confirm();
        assertTrue(big.isFinishing());
        // the delete runs on its own thread while the event waits for the main looper; on a busy
        // machine the rescan could list the file before it is gone
        for (int i = 0; i < 250 && b.exists(); i++) {
            Thread.sleep(20);
        }
        awaitGrid(); // the last picture gone: just the add tile
    }

    @Test
    public void editorDoneSavesAnRcCopyOpensItAndTheGridReloads() throws Exception {
        File a = image(dir, "a.png", 1000);
        openPictureTab(a);
        BigImageActivity big = openBigImage(a);
        click(big.findViewById(R.id.editor));
        assertTrue(big.isFinishing());
        Intent edit = shadowOf(big).getNextStartedActivity();
        assertEquals(EditorPhotoActivity.class.getName(), edit.getComponent().getClassName());

        // The editor is built from the exact intent that BigImageActivity started, including its
        // IMAGE_SAVE_PATH extra.
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, edit).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // The content root's child at index 1 is tapped, and the test expects this tap to save the
        // image and close the editor.
        click(root.getChildAt(1));
        File saved = new File(edit.getStringExtra("IMAGE_SAVE_PATH"));
        assertEquals(dir, saved.getParentFile());
        // The save path must be in the photo directory and named RC_, then digits, then .png.
        assertTrue(saved.getName().matches("RC_\\d+\\.png"));
        // A width of 40 shows that the saved image decodes at the source's size.
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(editor.isFinishing());
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved.getPath(), open.getStringExtra("imagepath"));
        // The saved copy must be listed ahead of a, and a must be kept.
        awaitGrid(saved, a);
    }

    /**
     * Opens BigImageActivity straight from a path, without the grid, so main, grid and adapter
     * stay as they were.
     */
    private BigImageActivity openBigImage(File file) {
        return Robolectric.buildActivity(BigImageActivity.class,
                new Intent(app, BigImageActivity.class).putExtra("imagepath", file.getPath())).setup().get();
    }

    /**
     * The negative button carries the 确定 label and acts as the confirm; asserting the label makes
     * a swap of the buttons fail here instead of at a later step.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ensure = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", ensure.getText().toString());
        ensure.performClick();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The tap is followed by 100 ms of looper time so that work it posts has run before the next
     * assertion.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The tick box inside a cell; the add tile's box is GONE.
     */
    private View check(int position) {
        return cell(position).findViewById(R.id.check);
    }

    /**
     * Builds a fresh MainActivity, switches to the picture tab through its bottom button, takes
     * the grid from fragment index 2 and waits until exactly these photos are listed.
     */
    private void openPictureTab(File... photos) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.picture).performClick();
        grid = main.mFragmentList.get(2).getView().findViewById(R.id.recycleview);
        adapter = (PhotoAdapter) grid.getAdapter();
        awaitGrid(photos);
    }

    private void awaitGrid(File... photos) throws Exception {
        // Polls for the photos plus one add tile; with no arguments, the grid must hold the add
        // tile alone.
        await(() -> adapter.getData().size() == photos.length + 1);
        for (int i = 0; i < photos.length; i++) {
            assertEquals(photos[i].getAbsolutePath(), adapter.getData().get(i).filePath);
            assertEquals(PhotoType.TYPE_PHOTO, adapter.getData().get(i).itmeType);
        }
        assertEquals(PhotoType.TYPE_ADD, adapter.getData().get(photos.length).itmeType); // the add tile stays last
        // A final idle lets the new rows bind, so cell() finds view holders for them.
        idle();
    }

    private View cell(int position) {
        // Adapter positions count header views, so the header count is added; the result is null,
        // and this call throws, for positions not laid out.
        return grid.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount()).itemView;
    }

    /**
     * Draws a 40x30 bitmap and saves it as PNG if the name ends in .png, otherwise as JPEG at
     * quality 90. Adding modified to the fill colour makes each file's content differ, and a
     * larger modified gives a later last-modified time, so the file counts as newer.
     */
    private static File image(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff00ff00 + (int) modified);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(1_600_000_000_000L + modified);
        return file;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 500 polls with 20 ms sleeps, about 10 s of real time, with the looper idled after
        // each sleep; the closing assert fails the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
