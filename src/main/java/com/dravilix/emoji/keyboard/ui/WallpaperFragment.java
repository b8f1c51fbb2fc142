/*
 * Shows a three-column grid of keyboard background choices: a default entry first, then the user's
 * wallpapers, then add and remove entries as the last two. Stored wallpaper paths are turned into
 * bitmaps through ThumbnailMaker and ThumbnailDecoder and inserted newest first. Taps reach
 * onItemSelected through WallpaperAdapter, which, by position and remove mode, turns off the
 * custom background, opens the image picker, arms remove mode, deletes a wallpaper or applies it.
 * A picked image comes back in onActivityResult, where it joins the grid and the stored path list
 * and becomes the background.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravilix.emoji.keyboard.AppStorage;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.ThumbnailDecoder;
import com.dravilix.emoji.keyboard.ThumbnailMaker;

import java.io.File;
import java.util.ArrayList;

public class WallpaperFragment extends Fragment implements OnColorSelectedListener {
	private WallpaperAdapter adapter;
	private RecyclerView recyclerView;
	private ArrayList<WallpaperItem> items = new ArrayList<>();

	public static WallpaperFragment newInstance() {
		return new WallpaperFragment();
	}

	private void showEditNameDialog() {
		FragmentManager fm = getFragmentManager();
		NameDialogFragment editNameDialogFragment = new NameDialogFragment();
		editNameDialogFragment.show(fm, "fragment_edit_name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		// A recreated view builds the list anew.
		items.clear();
		{
			// These are the three fixed entries: default at index 0, then add and remove. Because
			// wallpapers are inserted at index 1, add and remove stay as the last two.
			WallpaperItem item = new WallpaperItem();
			item.resId = R.drawable.btn_default_normal;

			items.add(item);

			item = new WallpaperItem();
			item.resId = R.drawable.btn_add_normal;
			items.add(item);

			item = new WallpaperItem();
			item.resId = R.drawable.btn_remove_normal;
			items.add(item);
		}

		recyclerView = v.findViewById(R.id.recycler_view_wallpaper);
		FloatingActionButton fab = v.findViewById(R.id.fab_wallpaper);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditNameDialog();
			}
		});

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new WallpaperAdapter(getActivity(), R.layout.row_fontsize, items);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		ArrayList<String> paths = KeyboardPrefs.getWallpapers(getActivity());
		// Stored paths are inserted one by one at index 1, so with stored [a, b, c] the grid ends
		// as default, c, b, a, add, remove.
		for(String path : paths){
			ThumbnailMaker thumb = new ThumbnailMaker(getActivity(), 100, 100);
			String thumbName = thumb.saveThumbnail(path, true);
			Bitmap bmp = ThumbnailDecoder.decode(path, thumbName);
			adapter.addWallpaper(bmp, path);
			adapter.notifyDataSetChanged();
		}
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 100, the one pickImage uses, is handled; cancelled picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100:

					try {
						Uri imageUri = data != null ? data.getData() : null;
						String path = null;
						// A content URI is resolved to a file path through the MediaStore DATA
						// column; any other URI uses its own path.
						if (imageUri != null && "content".equals(imageUri.getScheme())) {
							Cursor cursor = getActivity().getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
							try {
								cursor.moveToFirst();
								path = cursor.getString(0);
							} finally {
								cursor.close();
							}
						} else {
							path = imageUri.getPath();
						}

						ThumbnailMaker thumb = new ThumbnailMaker(getActivity(), 100, 100);
						String thumbName = thumb.saveThumbnail(path, true);
						Bitmap bmp = ThumbnailDecoder.decode(path, thumbName);

						// The grid is updated first, then the path is appended to the stored list
						// and made the current custom background; any exception in the try block
						// is logged and shown as the wallpaper_not_loaded toast.
						adapter.addWallpaper(bmp, path);
						adapter.notifyDataSetChanged();

						ArrayList<String> paths = KeyboardPrefs.getWallpapers(getActivity());
						paths.add(path);
						KeyboardPrefs.setWallpapers(getActivity(), paths);
						KeyboardPrefs.setCustomBackground(getActivity(), true);
						KeyboardPrefs.setBackgroundPath(getActivity(), path);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.wallpaper_not_loaded, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	public void pickImage() {
		// The output file is named from the current time in milliseconds plus "_image" inside
		// AppStorage.DIRECTORY.
		Uri outputFileUri = Uri.fromFile(new File(AppStorage.DIRECTORY, (System.currentTimeMillis() + "_image")));
		Intent intent = new Intent();
		intent.setType("image/*");


		// These extras ask the picking app for a 3:2 crop with 480 by 321 output.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 321);

		intent.setAction(Intent.ACTION_PICK);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

		Intent chooser = Intent.createChooser(intent, "Select Picture");
		// Request code 100 routes the result back to onActivityResult.
		startActivityForResult(chooser, 100);
	}

	@Override
	public void onItemSelected(int position) {
		Log.v("test", position + "");
		// Positions are read against the current count: with two wallpapers the count is 5, so 0
		// is the default, 3 adds, 4 arms remove mode, and 1 or 2 are wallpapers.
		if (position == 0) {
			KeyboardPrefs.setCustomBackground(getActivity(), false);
		} else if (position == adapter.getItemCount() - 2) {//the add button
			pickImage();
		} else if (position == adapter.getItemCount() - 1) {//extra option remove button
			adapter.enableRemoveMode();
		} else {
			// In remove mode a wallpaper tap resets the selection to the default entry, turns off
			// the custom background, deletes the item and its stored path, and leaves remove mode,
			// so each arming removes one wallpaper.
			if (adapter.removeMode) {
				adapter.setSelectedPosition(0);
				KeyboardPrefs.setCustomBackground(getActivity(), false);
				adapter.removeItem(position);
				adapter.notifyDataSetChanged();
				ArrayList<String> paths = KeyboardPrefs.getWallpapers(getActivity());
				if (paths.size() > 0) {
					// The grid shows the stored list newest first after the default item.
					paths.remove(paths.size() - position);
					KeyboardPrefs.setWallpapers(getActivity(), paths);
				}
				adapter.disableRemoveMode();
			} else {
				// The adapter stored the tapped position before calling this listener, so
				// getSelectedPath returns the tapped wallpaper's path.
				String path = adapter.getSelectedPath();
				if (path != null) {
					KeyboardPrefs.setCustomBackground(getActivity(), true);
					KeyboardPrefs.setBackgroundPath(getActivity(), path);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Items in the shared list are drawn by position: index 0 and the last two use their resId as
	 * background, while the ones between use their bitmap; selectedPosition and removeMode decide
	 * the overlay image.
	 */
	public class WallpaperAdapter extends RecyclerView.Adapter {
		private ArrayList<WallpaperItem> items;
		private Activity activity;
		private OnColorSelectedListener listener;
		private int selectedPosition = -1;
		public boolean removeMode = false;

		public WallpaperAdapter(Context context, int textViewResourceId, ArrayList<WallpaperItem> objects) {
			items = objects;
			// The context must be an Activity, since it is cast here.
			this.activity = (Activity) context;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((WallpaperAdapter.WallpaperViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		public WallpaperViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper, parent, false);
			return new WallpaperViewHolder(v);
		}

		public void setListener(OnColorSelectedListener listener) {
			this.listener = listener;
		}

		public void bindItemView(final WallpaperViewHolder holder, final int position) {

			holder.imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectItem(position);
					notifyDataSetChanged();
					listener.onItemSelected(position);
				}
			});

			// The selected marker is never drawn on the add or remove entries.
			if (position == selectedPosition && position != items.size() - 1 && position != items.size() - 2) {
				holder.imageButton.setImageResource(R.drawable.btn_wallpaper_done_selected);
			} else {
				holder.imageButton.setImageResource(R.drawable.bg_transparant);
			}

			// In remove mode every wallpaper shows the remove icon in place of the selected
			// marker; the default, add and remove entries keep theirs.
			if (removeMode) {
				if (position != 0 && position != items.size() - 1 && position != items.size() - 2) {
					holder.imageButton.setImageResource(R.drawable.ic_remove);
				}

			}
			holder.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			if (position == 0) {
				holder.imageButton.setBackgroundResource(items.get(position).resId);
			} else if (position != items.size() - 1 && position != items.size() - 2) {
				BitmapDrawable d = new BitmapDrawable(items.get(position).bitmap);
				holder.imageButton.setBackground(d);
			} else {
				holder.imageButton.setBackgroundResource(items.get(position).resId);
			}


		}

		public String getSelectedPath() {
			// selectedPosition must index an existing item; at -1 or past the end the list lookup
			// throws.
			return items.get(selectedPosition).path;
		}

		public void enableRemoveMode() {
			removeMode = true;
		}

		public void selectItem(int position) {
			selectedPosition = position;
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		/**
		 * Removing shifts every later item down one index, and notifyDataSetChanged rebinds the
		 * grid with the new positions.
		 */
		public void removeItem(int position) {
			Log.e("Wallpaper", "Item Deleted" + items.get(position).path);
			items.remove(position);
			notifyDataSetChanged();
		}

		public void disableRemoveMode() {
			removeMode = false;
		}

		public void addWallpaper(Bitmap bmp, String path) {
			WallpaperItem item = new WallpaperItem();
			item.bitmap = bmp;
			item.path = path;
			// Inserting at 1 keeps the default entry first and puts the newest wallpaper right
			// after it.
			items.add(1, item);
			notifyDataSetChanged();
		}

		public class WallpaperViewHolder extends RecyclerView.ViewHolder {
			public ImageButton imageButton;

			public WallpaperViewHolder(View itemView) {
				super(itemView);

				imageButton = itemView.findViewById(R.id.imageWallpaper);
			}
		}
	}

	public class WallpaperItem {
		/**
		 * resId is set only for the three fixed entries, and path and bitmap only for wallpapers.
		 */
		public int resId;
		public String path;
		public Bitmap bitmap;
	}
}
