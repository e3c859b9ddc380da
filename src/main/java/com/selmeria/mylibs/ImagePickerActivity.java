/*
 * Base activity with helpers for picking and preparing images. It requests storage permission,
 * opens the system picker, scales bitmaps, converts dp to pixels, runs work through CallbackTask
 * and posts result objects to its Handler. pickImage and requestStoragePermission use request code
 * 222, which onRequestPermissionsResult answers with a MessageDialog on denial. Each executeTask
 * call replaces the task field.
 */
package com.selmeria.mylibs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selmeria.mylibs.task.CallbackTask;
import com.selmeria.mylibs.task.ProgressListener;
import com.selmeria.mylibs.task.ResultListener;
import com.selmeria.mylibs.task.TaskCallback;
import com.dalvero.statusdownloader.photoeditor.love.R;

import java.io.File;

public class ImagePickerActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public CallbackTask task;
    public int thumbSize;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. Its
     * messages are only logged.
     */
    final Handler handler = new MessageHandler();

    private void ensureDirectory(String path) {
        // The path is appended to the storage root as plain text with no separator added, so it
        // should start with one; for example, "/Pics" gives root/Pics.
        File dirSave = new File(Environment.getExternalStorageDirectory() + path);
        if (!dirSave.isDirectory()) {
            // mkdirs also creates any missing parent directories.
            dirSave.mkdirs();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {

        final ImagePickerActivity activity = this;

        // When a rationale is due, a dialog explains first, and only its positive button requests
        // the permission; otherwise the request goes out at once. Both paths use code 222.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new MaterialDialog.Builder(this)
                    .content(R.string.request_permission_storage)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                        }
                    }).onNegative(new DismissClickListener()).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
        }
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds up; for example, 3dp at density 1.5 is 4.5, which gives 5.
        return (int) Math.ceil(dp * density);
    }

    /**
     * Scales the image so its longer side equals size while keeping the aspect ratio, with integer
     * truncation. At size 100, 400x200 becomes 100x50, 200x400 becomes 50x100, and a square
     * becomes 100x100. height is used only in the landscape branch.
     */
    public Bitmap scaleBitmap(Bitmap image, int size) {
        int height = (int) (image.getHeight() * (size / (float) image.getWidth()));
        if (image.getWidth() < image.getHeight()) {
            image = Bitmap.createScaledBitmap(image, size * image.getWidth() / image.getHeight(), size, true);
        } else if (image.getWidth() > image.getHeight()) {
            image = Bitmap.createScaledBitmap(image, size, height, true);
        } else {
            image = Bitmap.createScaledBitmap(image, size, size, true);
        }
        return image;
    }

    /**
     * Starts a new CallbackTask with one callback. listener.onFinished runs on the worker thread
     * with the task's cancel state. listener.onComplete runs on the UI thread after a normal
     * finish, since AsyncTask skips onPostExecute once a task is cancelled. The array is passed as
     * the single argument so CallbackTask can cast it back.
     */
    public void executeTask(final ProgressListener listener) {
        task = new CallbackTask();
        task.execute(new TaskCallback[]{new TaskCallback(null) {
            @Override
            public void onBackground() {
                super.onBackground();
                listener.onFinished(task.isCancelled());
            }

            @Override
            public void onCancel(boolean cancelled) {
                super.onCancel(cancelled);
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                listener.onComplete();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        }});
    }

    public void sendResult(ResultListener listener) {
        // The message has what 0 and the listener as obj; MessageHandler receives it on the main
        // thread.
        handler.sendMessage(handler.obtainMessage(0, listener));
    }

    public void notifyEmpty(String message){
        sendResult(new ResultListener(){
        });
    }

    public void scanMedia(String path) {
        // Asks the media scanner to index the file so it shows up in MediaStore queries. No MIME
        // type or completion callback is given.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    public void pickImage(String folderPath) {
        // On API 23 and above without read permission, this only starts the request and returns.
        // The picker does not open, so the caller must call again once permission is granted.
        if (VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            ensureDirectory(folderPath);
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
            // The chosen image comes back through onActivityResult with request code 200.
            startActivityForResult(galleryIntent, 200);
        }
    }

    public void showToast(String message){
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Centers the toast and halves its default x and y offsets.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    public void runEmptyTask(){
        sendResult(new EmptyListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.task = new CallbackTask();
        // 55dp in pixels. The value is truncated, unlike
        // dpToPx: density 1.5 gives 82 (82.5).
        this.thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0f, getResources().getDisplayMetrics());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial is anything other than exactly one result equal to PERMISSION_GRANTED. A
        // grant returns silently.
        int message = 0;
        if (requestCode == 111) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                message = R.string.request_permission_camera;
            } else {
                return;
            }
        } else if (requestCode == 222) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                message = R.string.request_permission_storage;
            } else {
                return;
            }
        } else {
            // Other request codes go to the superclass and show no dialog.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        MessageDialog.newInstance(getString(message)).show(getFragmentManager(), "dialog");
    }

    /**
     * Keeps its text in the arguments Bundle under "message", so the text survives the fragment
     * being recreated. The OK button only dismisses the dialog.
     */
    public static class MessageDialog extends DialogFragment {

        public static MessageDialog newInstance(String message) {
            MessageDialog messagedialog = new MessageDialog();
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            messagedialog.setArguments(bundle);
            return messagedialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString("message"))
                    .setPositiveButton(android.R.string.ok, new DismissListener()).create();
        }

        class DismissListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageDialog.this.dismiss();
            }
        }
    }

    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.d("AAAA", String.valueOf(msg));
        }
    }

    /**
     * Negative-button handler for the storage rationale dialog; it closes the dialog without
     * requesting the permission.
     */
    class DismissClickListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }
    }

    /**
     * Carries no data; runEmptyTask sends an instance through sendResult.
     */
    class EmptyListener implements ResultListener{

    }

}
