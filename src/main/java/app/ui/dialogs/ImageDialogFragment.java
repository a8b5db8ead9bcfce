/*
 * Provides a counted dialog that shows a file name, a page count and a status line, plus a nested
 * dialog that downloads an image from a URL into a target file. The download runs on its own
 * thread, which onCreate starts and onCancel interrupts. It checks the HTTP status and content
 * type, streams into a temporary file, keeps that file only if it decodes as a bitmap, and then
 * moves it over the target. Failures reach MultiFunctionAdapter with the server's message, an
 * IOException message or a fixed resource id. When the run ends, SimpleRunnable is posted to the
 * UI thread if the dialog still has an activity.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.config.SafeRunner;
import app.config.UiUtils;
import app.dialog.LayoutResDialogFragment;
import functional.Consumer2;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class ImageDialogFragment extends CountedDialogFragment<ImageDialogFragment> {
	public static final int DEFAULT_STATE = 0x00;

	public Consumer2<ImageDialogFragment> callback;

	/**
	 * Written into countView during onCreateView, so it must be set before the view is built to
	 * appear. A null value leaves the count text as the layout defines it.
	 */
	public Integer pageCount;
	public File imageFile;

	public TextView titleView;
	public TextView countView;
	public TextView statusView;

	public ImageDialogFragment() {
		this(null);
	}

	public ImageDialogFragment(androidx.fragment.app.Fragment parentDialog) {
		super(R.layout.dialog_file_details, 2131952157, parentDialog);

		this.callback = null;
		this.pageCount = null;
		this.imageFile = null;
		this.titleView = null;
		this.countView = null;
		this.statusView = null;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The base class supplies the view, and the ids looked up below must exist in it.
		final View v = super.onCreateView(layoutInflater, viewGroup, bundle);

		// The close and progress buttons each get a click handler holding this fragment, both with
		// action code 1.
		v.findViewById(R.id.btn_close).setOnClickListener(new ClickDispatcher(this, 1));
		v.findViewById(R.id.btn_progress).setOnClickListener(new ClickActionHandler(this, 1));

		this.titleView = v.findViewById(R.id.btn_filename);
		this.countView = v.findViewById(R.id.btn_file_count);
		this.statusView = v.findViewById(2131363351);

		// Only a non-null count is shown, converted from Integer to text by UiUtils.toText.
		if (this.pageCount != null) {
			this.countView.setText(UiUtils.toText(this.pageCount));
		}

		return v;
	}

	public static class ImageDownloadDialog extends LayoutResDialogFragment<ImageDownloadDialog> {
		/**
		 * Passed to onDownloaded and to the runnable posted after a successful download.
		 */
		public ImageDialogFragment owner;

		public URL imageUrl;
		public File targetFile;

		/**
		 * Gives the thread's finally block the dialog to hand to SimpleRunnable.
		 */
		public final ImageDownloadDialog self = this;

		public Consumer2<ImageDialogFragment> onDownloaded = null;

		// The download starts in onCreate, after the caller has set imageUrl and targetFile.
		public final Thread downloadThread = new Thread() {

			@Override
			public final void run() {
				Integer invalidImageMessage = 2131952137;
				ImageDownloadDialog dialog = ImageDownloadDialog.this;
				ImageDownloadDialog self = dialog.self;

				try {
					HttpURLConnection connection = (HttpURLConnection) dialog.imageUrl.openConnection();
					connection.setAllowUserInteraction(false);
					// Both timeouts are 100000 ms, or 100 s. A stall longer than that raises a
					// SocketTimeoutException, which is an IOException and is reported below.
					connection.setConnectTimeout(100000);
					connection.setReadTimeout(100000);
					connection.setUseCaches(false);
					connection.connect();
					// Any status other than 200, including other 2xx codes such as 204, is
					// reported with the server's reason phrase.
					if (connection.getResponseCode() != 200) {
						String responseMessage = connection.getResponseMessage();
						SafeRunner.runAllSafely(new MultiFunctionAdapter(0, dialog, responseMessage));
						connection.disconnect();
						return;
					}

					String contentType = connection.getContentType();
					// A missing Content-Type counts as not an image, and so does a type such as
					// text/html.
					if (contentType == null || !contentType.startsWith("image/")) {
						SafeRunner.runAllSafely(new MultiFunctionAdapter(0, dialog, invalidImageMessage));
						connection.disconnect();
						return;
					}

					// Download into a temporary file first; it replaces the target only once it decodes as an image
					File tmpImageFile = App.self().getTmpImageFile();
					try (InputStream inputStream = connection.getInputStream()) {
						// Removes any leftover temporary file before writing, and opening the
						// stream with append false also truncates it.
						if (tmpImageFile.exists()) {
							tmpImageFile.delete();
						}

						boolean completed = false;
						try (FileOutputStream stream = new FileOutputStream(tmpImageFile, false)) {
							byte[] buffer = new byte[4096];
							Thread thread = Thread.currentThread();
							// Copies in 4096-byte chunks until read returns -1. An interrupt seen
							// before or after a read stops the copy and leaves completed false.
							while (!thread.isInterrupted()) {
								int read = inputStream.read(buffer);
								if (read <= 0) {
									completed = true;
									break;
								}
								if (thread.isInterrupted()) {
									break;
								}
								stream.write(buffer, 0, read);
							}
						}

						// An interrupted copy returns here without reporting a message, though the
						// finally block still posts SimpleRunnable.
						if (!completed) {
							return;
						}

						// decodeFile returns null for data it cannot decode, so a truncated or
						// non-image body is rejected even when the server sent an image content
						// type.
						if (BitmapFactory.decodeFile(tmpImageFile.getCanonicalPath()) == null) {
							SafeRunner.runAllSafely(new MultiFunctionAdapter(0, dialog, invalidImageMessage));
							return;
						}
					}

					// ATOMIC_MOVE switches the target in one step, so a reader never sees a partly
					// written image. If the paths cannot be moved atomically, the exception thrown
					// is an IOException and is reported in that branch.
					Files.move(tmpImageFile.toPath(), dialog.targetFile.toPath(),
							StandardCopyOption.REPLACE_EXISTING,
							StandardCopyOption.ATOMIC_MOVE);
					// onDownloaded runs on this download thread, not the UI thread, and receives
					// the owner fragment.
					Consumer2<ImageDialogFragment> onDownloaded = dialog.onDownloaded;
					if (onDownloaded != null) {
						onDownloaded.accept(dialog.owner);
					}
					// A dialog already closed has no activity, and nothing left to close.
					Activity activity = dialog.getActivity();
					if (activity != null) {
						activity.runOnUiThread(new DeferredActionRunnable(dialog.owner, 0));
					}
				} catch (IOException e) {
					String message = e.getMessage();
					SafeRunner.runAllSafely(new MultiFunctionAdapter(0, dialog, message));
				} catch (Throwable e) {
					Log.e("l0", e.getMessage(), e);
				} finally {
					Activity activity = dialog.getActivity();
					if (activity != null) {
						activity.runOnUiThread(new SimpleRunnable(self, 0));
					}
				}
			}
		};

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Starting a Thread that has already been started throws IllegalThreadStateException,
			// so onCreate must run only once per instance.
			downloadThread.start();
		}

		@Override
		public final void onCancel(DialogInterface dialogInterface) {
			super.onCancel(dialogInterface);
			final Thread t = downloadThread;
			// interrupt only sets the thread's flag, which the copy loop checks around each read.
			SafeRunner.runAllReturningError(t::interrupt);
		}
	}
}
