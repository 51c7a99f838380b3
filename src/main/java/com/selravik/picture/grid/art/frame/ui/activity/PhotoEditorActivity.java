/*
 * Runs an AndEngine scene for three edit modes (single photo, collage and frame), chosen by the
 * TYPE_PHOTO_EDITOR extra that onCreate reads together with the paths and style indexes for that
 * mode. onCreate builds the Android tool panels over mainView. onCreateScene then calls showStart,
 * which on a background task builds rectangleMain with its photo slots, frame, text-and-sticker
 * and filter layers, and afterwards loads the frame or photo for the mode. Tool and list callbacks
 * share state: spriteTools and typeObject for the selected object, colorFrame, the style indexes,
 * and the static isSave flag that edits clear and onBackPressed reads. Save, share and blur
 * compute a capture rectangle before capturing, and results from the camera, picker, sticker,
 * blur, crop and frame screens come back through onActivityResult by request code.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.selravik.picture.grid.art.frame.ui.components.DefinePhotoCollage;
import com.selravik.picture.grid.art.frame.ui.components.HandlerTools;
import com.selravik.picture.grid.art.frame.ui.components.ListColor;
import com.selravik.picture.grid.art.frame.ui.components.ListFilter;
import com.selravik.picture.grid.art.frame.ui.components.ListFrame;
import com.selravik.picture.grid.art.frame.ui.components.ListLayout;
import com.selravik.picture.grid.art.frame.ui.components.ManagerRectanglePhoto;
import com.selravik.picture.grid.art.frame.ui.components.MyFile;
import com.selravik.picture.grid.art.frame.ui.components.MyScreenCapture;
import com.selravik.picture.grid.art.frame.ui.components.RectangleBaseClipping;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFilter;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFrame;
import com.selravik.picture.grid.art.frame.ui.components.RectangleTextAndSticker;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.components.ToolsBottom;
import com.selravik.picture.grid.art.frame.ui.components.ToolsMasterBottom;
import com.selravik.picture.grid.art.frame.ui.components.ToolsTop;
import com.selravik.picture.grid.art.frame.ui.dialog.DialogConfirm;
import com.selravik.picture.grid.art.frame.ui.dialog.DialogInputText;
import com.selravik.picture.grid.art.frame.ui.interfaces.IBitmap;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnCapture;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnFrame;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLayoutTools;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFilter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListColor;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFrame;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListLayout;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnManagerViewCenter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnSetSpriteForTools;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsMasterBottom;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsTop;
import com.selravik.picture.grid.art.frame.ui.model.DefineFrameForFrame;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.color.Color;

/**
 * Each implemented listener routes one toolbar, list or sprite callback to this activity; handlers
 * that touch managerRectanglePhoto, rectangleFrame or the overlay layers rely on iniUI having run
 * inside showStart's background work.
 */
public class PhotoEditorActivity
	extends
		BaseGame
	implements
		OnToolsMasterBottom,
		OnLayoutTools,
		OnFrame,
		OnManagerViewCenter,
		OnListFilter,
		ActivityCompat.OnRequestPermissionsResultCallback,
		OnSetSpriteForTools,
		OnToolsTop,
		OnListLayout,
		OnListFrame,
		OnListColor
{
	private static final String TAG = "PhotoEditorActivity";

	/**
	 * Subtracted from the usable height in addRectangleMain; this class never assigns it, so it
	 * stays 0 unless set from outside.
	 */
	public static int HEIGHT_LAYOUT_BANNER_ADS = 0;

	/**
	 * True means there are no unsaved edits: onCreate and each successful save or share capture
	 * set it, while every edit handler clears it, and onBackPressed uses it to choose between
	 * leaving directly and showing the confirmation dialog. It is static, so one value is shared
	 * by all instances.
	 */
	public static boolean isSave = true;

	private ToolsTop toolsTop;
	private ToolsBottom toolsBottom;
	public ToolsMasterBottom toolsMasterBottom;
	/**
	 * Root entity attached to the scene; the frame, text-and-sticker and filter layers are its
	 * children, and in collage and frame modes its bounds become the capture rectangle.
	 */
	private RectangleFrame rectangleMain;
	public RectangleTextAndSticker rectangleTextAndSticker;
	/**
	 * Holds the rectangle that calculateRectangleCapture sets, which must be set before each
	 * capture call.
	 */
	private MyScreenCapture myScreenCapture;
	public ManagerRectanglePhoto managerRectanglePhoto;
	private RectangleFrame rectangleFrame;
	public RectangleFilter rectangleFilter;

	private ListLayout listLayout;// list layout
	private ListFrame listFrame;// list frame mẫu
	private ListFilter listFilter;
	private ListColor listColor;
	private DialogInputText dialogInputText;

	private ColorPickerDialog mColorPickerDialog;
	/**
	 * Read from the IS_SORT_TAB extra; it swaps the sticker button's icon and text and is
	 * forwarded to the sticker screen.
	 */
	private boolean isSortTab;

	/**
	 * Width and height of the area to capture, rewritten by calculateRectangleCapture and, in
	 * editor mode, by onReload.
	 */
	public static int PW_PHOTO = 0, PH_PHOTO = 0;

	/**
	 * Stays -1 until onCreate picks a mode. Layout URLs use the grid style as the folder and this
	 * index plus one as the file name, so grid 3 with index 0 loads ".../3/1.png".
	 */
	private int indexOfStyle = -1;
	private int indexGridStyle = -1;
	private int typeFrame = -1;
	private boolean isActivityBlurReturn = false;
	private boolean isActivityCropReturn = false;

	/**
	 * Shared by the camera and gallery results: once a photo has loaded, it copies the selected
	 * rectangle's bitmap into the filter list's origin item, skipping the copy when no rectangle
	 * is selected or its bitmap is null.
	 */
	private IClose iClose = new IClose()
	{

		@Override
		public void onClose()
		{
			if (managerRectanglePhoto.getRectanglePhotoSelected() != null)
			{
				Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected()
					.getBitmap();
				if (bitmap != null)
				{
					listFilter.setBackgroundForBgItemOrigin(bitmap);
				}
			}
		}
	};
	/**
	 * Packed ARGB colour last applied to the frame. The default -1 has every bit set, so
	 * OnItemLayoutClick unpacks it as red, green, blue and alpha all 255, which is opaque white.
	 */
	private int colorFrame = -1;
	/**
	 * Type of spriteTools as reported by onSetSpriteForTools, handed to HandlerTools so it can
	 * treat stickers and photos differently.
	 */
	int typeObject = -1;
	HandlerTools handlerTools = new HandlerTools();

	/**
	 * Frame category passed by the launching screen; getDefineStyle and ListFrame read it, and it
	 * is only set in frame mode.
	 */
	private PhotoFrames mPhotoCategorySelected;

	/**
	 * The orientation is set after the base call so the base setup cannot overwrite the fixed
	 * portrait value.
	 */
	public void iniConfigScreen()
	{
		super.iniConfigScreen();
		ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
	}

	/**
	 * Multi-touch is set before the base method builds mEngineOptions, which is then returned as
	 * built.
	 */
	public EngineOptions onCreateEngineOptions()
	{
		setMultiTouch(true);
		super.onCreateEngineOptions();
		return mEngineOptions;
	}

	/**
	 * Replaces the base content with the inflated layout and adds the render surface at child
	 * index 0 of the FrameLayout, which draws it beneath the tool views added later in that
	 * layout.
	 */
	protected void onSetContentView()
	{
		super.onSetContentView();
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);

		View v = View.inflate(this, R.layout.activity_main, null);
		mainView = (FrameLayout) v.findViewById(R.id.mainView);
		mainView.addView(mRenderSurfaceView, 0);
		layoutAdsPhotoEditor = (LinearLayout) v.findViewById(R.id.layoutAdmob);
		setContentView(v);
	}

	/**
	 * Mode of this editor session; it selects the branch in onCreate, iniUI, showStart,
	 * calculateRectangleCapture and several tool handlers.
	 */
	private TYPE_PHOTO_EDITOR type_photo_editor;// cờ xem đang sử dụng cái gì
												// trong chỉnh sửa ảnh

	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

		{

			// PHOTO_EDITOR is only a default: when extras exist, getSerializable replaces it, and
			// it returns null if the key is absent, in which case none of the mode branches below
			// run.
			type_photo_editor = TYPE_PHOTO_EDITOR.PHOTO_EDITOR;
			Bundle bundle = getIntent().getExtras();

			// finish() does not return from onCreate, so without extras the tool panels below are
			// still built.
			if (bundle != null)
			{
				isSortTab = bundle.getBoolean("IS_SORT_TAB", false);
				type_photo_editor = (TYPE_PHOTO_EDITOR) bundle
					.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
				L.e(TAG, "type_photo_editor = " + type_photo_editor);
				if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
				{
					// Editor mode uses a fixed grid 1, index 0 layout; a missing path becomes an
					// empty string, which cropPhoto later treats as nothing to crop.
					indexGridStyle = 1;
					indexOfStyle = 0;
					pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR",
						"");
					L.e(TAG, "pathFileEditor = " + pathFileEditor);
				}
				else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
				{
					/**
					 * kiểu layout
					 */
					indexGridStyle = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
					/**
					 * vị trí của kiểu layout
					 */
					indexOfStyle = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
					/**
					 * danh sách ảnh
					 */
					pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
					// ListLayout is only created in collage mode, so OnLayoutClick and
					// onBackPressed depend on it being null in the other modes.
					listLayout = new ListLayout(this, mainView, indexGridStyle);

					L.e(TAG, "pathList = " + pathList.toString());
				}
				else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
				{
					// Frame mode derives its grid style from the clicked position in the category
					// instead of reading it from the extras, and only here is listFrame created.
					pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
					
					typeFrame = bundle.getInt("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);
					
					mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

					indexGridStyle = getDefineStyle();
					
					listFrame = new ListFrame(this, mainView,mPhotoCategorySelected);
					

					L.e(TAG, "pathFileFrame = " + pathFileFrame);
					L.e(TAG, "typeFrame = " + typeFrame);
				}
				L.e(TAG, "indexGridStyle = " + indexGridStyle);
				L.e(TAG, "indexOfStyle = " + indexOfStyle);

			}
			else
			{
				finish();
			}

			// Reset on entry because the static flag may still hold a previous session's false.
			isSave = true;

			// The bottom bar and top bar are built here, before the scene work starts, because
			// addRectangleMain and showStart read their heights.
			toolsMasterBottom = new ToolsMasterBottom(this);
			toolsMasterBottom.findID(mainView);

			toolsTop = new ToolsTop(this, mainView);
			toolsBottom = new ToolsBottom(this, mainView);
			listFilter = new ListFilter(this, mainView);
			listColor = new ListColor(this, mainView);

			if (isSortTab)
				toolsMasterBottom.changeIconAndTextStickerToTattoo();

		}
	}
	
	/**
	 * Returns the result of the first range whose inclusive start..end contains the clicked
	 * position, or 0 when none matches or the list is empty. For ranges 0..4 -> 2 and 5..9 -> 3, a
	 * click at 5 returns 3, and a click at 12 returns 0.
	 */
	public int getDefineStyle()
	{
		List<DefineFrameForFrame> listDefineFrames = mPhotoCategorySelected.getDefineFrame();
		int positionClick = mPhotoCategorySelected.getPositionClick();
		int result = 0;
		int size = listDefineFrames.size();
		for(int i=0;i<size;i++)
		{
			DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
			if(defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end)
			{
				result = defineFrameForFrame.result;
				break;
			}
		}
		return result;
	}

	/**
	 * Binding on action down keeps later move and up events on the area that received the down,
	 * and front-to-back traversal lets the topmost entity take a touch first. The scene is
	 * returned before showStart's background build has finished.
	 */
	protected Scene onCreateScene()
	{
		super.onCreateScene();
		mainScene.setTouchAreaBindingOnActionDownEnabled(true);
		mainScene.setOnAreaTouchTraversalFrontToBack();
		showStart();
		return mainScene;
	}

	/**
	 * Requires onCreate's tool panels. The frame, text-and-sticker and filter layers are attached
	 * to rectangleMain in that order, each sized to rectangleMain at 0,0, so in AndEngine each
	 * later layer draws over the earlier ones.
	 */
	void iniUI()
	{
		myScreenCapture = new MyScreenCapture();

		addRectangleMain();
		managerRectanglePhoto = new ManagerRectanglePhoto(this);
		managerRectanglePhoto.onLoadResource();

		// Frame mode picks the slot definition from the grid style alone; the other modes also
		// pass the index within that style.
		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
		{
			
			L.e("iniUI = AAAAAAAA");
			managerRectanglePhoto
				.addRectanglePhoto(this,
					rectangleMain,
					DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle));
		}
		else
		{
			
			managerRectanglePhoto
				.addRectanglePhoto(this,
					rectangleMain,
					DefinePhotoCollage.getDefine(rectangleMain,
						indexGridStyle,
						indexOfStyle));
			
		}

		// pathList is only filled by the collage extras or a multi-pick result, so in the other
		// modes it reaches this call as null.
		managerRectanglePhoto.autoLoadPhoto(pathList);

		rectangleFrame = new RectangleFrame(this,
			0,
			0,
			rectangleMain.getWidth(),
			rectangleMain.getHeight(),
			mVertexBufferObjectManager);
		rectangleMain.attachChild(rectangleFrame);

		// văn bản icon emotion frame
		rectangleTextAndSticker = new RectangleTextAndSticker(this,
			0,
			0,
			rectangleMain.getWidth(),
			rectangleMain.getHeight(),
			mVertexBufferObjectManager);
		// Registers this activity so that touching a sticker or text item reaches
		// onSetSpriteForTools.
		rectangleTextAndSticker.setOnSetSpriteForTools(this);
		rectangleTextAndSticker.onLoadResource();
		rectangleTextAndSticker.onAttach();
		rectangleMain.attachChild(rectangleTextAndSticker);

		rectangleFilter = new RectangleFilter(this,
			0,
			0,
			rectangleMain.getWidth(),
			rectangleMain.getHeight(),
			mVertexBufferObjectManager);
		rectangleMain.attachChild(rectangleFilter);

		// The filter list and filter layer are linked both ways, so each one can drive the other.
		listFilter.setRectangleFilter(rectangleFilter);
		rectangleFilter.setListFilter(listFilter);
	}

	/**
	 * Posts to the UI thread to show the loading indicator, then runs iniUI in doBackGround;
	 * onCompleted hides the indicator and loads the content for the mode. Because the UI is built
	 * in the background, rectangleFrame and managerRectanglePhoto are not available until that
	 * work has run.
	 */
	public void showStart()
	{
		IDoBackGround mIDoBackGround = new IDoBackGround()
		{

			@Override
			public void onDoBackGround(boolean isCancelled)
			{
				// do work
				iniUI();
				// Must follow iniUI, which is where rectangleFrame is created.
				rectangleFrame.setHeightLayoutBottom(toolsMasterBottom
					.getHeightLayoutBottom());
				if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
				{
					// Passes false because showStart's loading indicator is already showing.
					loadFrameFromPathFile(false);
				}

			}

			@Override
			public void onCompleted()
			{
				// work done
				UtilLib.getInstance().hideLoading();
				
				
				if( type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
				{
	
					// Collage layouts are numbered from 1 while indexOfStyle counts from 0; grid 2
					// with index 4 loads ".../2/5.png".
					String url = AppConst.LINK_ROOT + AppConst.URL_LAYOUT
						+ indexGridStyle + "/" + (indexOfStyle + 1) + ".png";

					rectangleFrame.downloadFrameFromURL(url, null);
				}
				else if( type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR ){
					// Editor mode loads its single photo from pathFileEditor and then refreshes
					// the filter list's origin thumbnail from it.
					managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileEditor)), new IClose()
					{
						
						@Override
						public void onClose()
						{
							Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected()
									.getBitmap();
								if (bitmap != null)
								{
									listFilter.setBackgroundForBgItemOrigin(bitmap);
								}
							
						}
					});
				}

			}
		};
		Runnable mRunOnUiThread = new Runnable()
		{

			@Override
			public void run()
			{
				// do task
				UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
				UtilLib.getInstance().doBackGround(mIDoBackGround);

			}
		};

		runOnUiThread(mRunOnUiThread);

	}

	/**
	 * Loads pathFileFrame from disk and refits the whole layout to it once loaded; isShowLoading
	 * is true only when a new frame comes back from the frames screen.
	 */
	private void loadFrameFromPathFile(boolean isShowLoading)
	{
		rectangleFrame.loadFrameFromPathFile(Uri.fromFile(new File(pathFileFrame)),
			new IClose()
			{
				@Override
				public void onClose()
				{
					autoResizeFollowFrame();
				}
			},
			isShowLoading);
	}

	/**
	 * The available height is the screen height minus the top bar and bottom bar. With a 1920
	 * screen, a 150 top bar and a 250 bottom bar, heightView is 1520: a 1600-tall frame pins
	 * rectangleMain to y 0, while a 1400-tall one places it at y 150, just below the top bar.
	 */
	private void autoResizeFollowFrame()
	{

		/**
		 * tìm tọa độ y mới cho rectangleMain
		 * 
		 */
		int heightView = ConfigScreen.SCREENHEIGHT
			- (toolsTop.getHeightViewLayoutTop() + toolsMasterBottom
				.getHeightLayoutBottom());
		Sprite frame = rectangleFrame.getFrame();
		if (frame != null && frame.getHeight() > heightView)
		{
			rectangleMain.setY(0);
		}
		else
		{
			float pYNewRectangleMain = toolsTop.getHeightViewLayoutTop();
			rectangleMain.setY(pYNewRectangleMain);
		}
		// Centres horizontally: on a 1080-wide screen a 900-wide frame gives x 90. After
		// rectangleMain takes the frame's size, the photo slots, sticker layer and filter layer
		// are refitted to match it.
		float pX = ConfigScreen.SCREENWIDTH / 2 - frame.getWidth() / 2;
		rectangleMain.setWidth(frame.getWidth());
		rectangleMain.setHeight(frame.getHeight());

		rectangleMain.setWidth(frame.getWidth());
		rectangleMain.setX(pX);
		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
		{
			managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle);
		}
		else
		{
			managerRectanglePhoto.autoResize(rectangleMain,
				indexGridStyle,
				indexOfStyle);
		}
		
		rectangleTextAndSticker.setHeight(frame.getHeight());
		rectangleTextAndSticker.resizeRectangleContent(frame, false);

		rectangleFilter.resizeRectangleFilter(frame);
	}

	/**
	 * Downloads the current layout image again and refits the slots with the unchanged style
	 * indexes.
	 */
	public void reloadFrame()
	{

		String url = AppConst.LINK_ROOT + AppConst.URL_LAYOUT
			+ indexGridStyle + "/" + (indexOfStyle + 1) + ".png";

		rectangleFrame.downloadFrameFromURL(url, new OnLoadImageFromURL()
		{

			@Override
			public void onCompleted(Bitmap mBitmap)
			{

				managerRectanglePhoto.autoResize(rectangleMain,
					indexGridStyle,
					indexOfStyle);
			}

			@Override
			public void onFail()
			{
			}
		});
	}

	/**
	 * Only RESULT_OK results are handled; every result, handled or not, is passed on to the base
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (resultCode == Activity.RESULT_OK)
		{
			// The camera wrote to the file that pickCamera passed as EXTRA_OUTPUT, so the same
			// path under filesDir is rebuilt here and loaded.
			if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_CAMERA)
			{
				File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
				if (!path.exists())
				{
					path.mkdirs();
				}
				File imageFile = new File(path, "image.jpg");
				Uri uri = Uri.fromFile(imageFile);
				managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
				// Calls revokeUriPermission with the same read and write flags that pickCamera
				// granted.
				revokeGrantUriPermission(uri);
			}
			else if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_FILE)
			{
				Uri uri = data.getData();
				if (uri != null)
				{
					try
					{
						// Loading errors are caught so that an unreadable gallery item does not
						// crash the result handler.
						managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						mylibsutil.util.T.show(R.string.error_pick_image);
					}
				}
				
			}
			else if (requestCode == RequestCode.STICKER_SCREEN)
			{
				if (data != null)
				{

					String path = data
						.getStringExtra("BUNDLE_KEY_STICKER_PATH");
					L.d(TAG, "STICKER PATH >>" + path);

					// Stickers default to alpha -1; any path containing "Tattoo" uses
					// ALPHA_STICKER_TATTOO instead. A file that BitmapFactory cannot decode yields
					// null and adds nothing.
					int alphaSticker = -1;
					if (path.contains("Tattoo"))
					{
						alphaSticker = AppConst.ALPHA_STICKER_TATTOO;
					}

					L.d(TAG, "STICKER ALPHA >>" + alphaSticker);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null)
					{
						onStickerEmoticonClick(bitmap, alphaSticker);
					}

				}
			}
			else if (requestCode == RequestCode.BLUR)
			{

				// The blurred file becomes the new pathFileEditor. Its source was the capture
				// taken by savePhotoForBlur, which includes the rendered sticker layer, so all
				// stickers are removed once the file has loaded.
				isActivityBlurReturn = true;
				pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
				Uri uri = Uri.fromFile(new File(pathFileEditor));
				managerRectanglePhoto.loadPhotoFromURI(uri, new IClose()
				{

					@Override
					public void onClose()
					{
						// hủy bỏ tất cả sticker
						rectangleTextAndSticker.removeAllItem();
						Bitmap bitmap = managerRectanglePhoto
							.getRectanglePhotoSelected()
							.getBitmap();
						if (bitmap != null)
						{
							listFilter.setBackgroundForBgItemOrigin(bitmap);
						}

					}
				});
			}
			else if (requestCode == RequestCode.PICK_IMAGE)
			{
				// actionPicPhoto records which pickImage call led here: 0 stores the returned list
				// in pathList, and 1 replaces the photo with the single returned path.
				if(actionPicPhoto == 0){
					pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
					if (pathList != null && !pathList.isEmpty())
					{
					}
				}else if(actionPicPhoto == 1){
					final String pathFileImageResult = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
					// The new path is stored per mode so that later crop or frame steps use it,
					// and the filter thumbnail is refreshed only in editor mode.
					if(type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR){
						pathFileEditor = pathFileImageResult;
					}else if(type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME){
						pathFileFrame = pathFileImageResult;
						
					}
					UtilLib.getInstance().showLoading(this);
					UtilLib.getInstance().doBackGround(new IDoBackGround() {
						
						@Override
						public void onDoBackGround(boolean isCancelled) {
							managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileImageResult)),
									new IClose()
									{
										@Override
										public void onClose()
										{
											Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected()
													.getBitmap();
											if (bitmap != null && type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
											{
												listFilter.setBackgroundForBgItemOrigin(bitmap);
											}
										}
									});
						}
						
						@Override
						public void onCompleted() {
							UtilLib.getInstance().hideLoading();
						}
					});
				}
			}
			else if (requestCode == RequestCode.CROP)
			{
				// Same flow as blur: the cropped file replaces pathFileEditor, is loaded, and then
				// refreshes the filter thumbnail.
				isActivityCropReturn = true;
				pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
				Uri uri = Uri.fromFile(new File(pathFileEditor));
				managerRectanglePhoto.loadPhotoFromURI(uri, new IClose()
				{
					@Override
					public void onClose()
					{
						Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected()
							.getBitmap();
						if (bitmap != null)
						{
							listFilter.setBackgroundForBgItemOrigin(bitmap);
						}
					}
				});
			}
			else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN)
			{
				// The frames screen returns a new frame path, which is loaded with its own loading
				// indicator and then refits the layout.
				pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
				loadFrameFromPathFile(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void revokeGrantUriPermission(Uri uri)
	{
		int itFlags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			| Intent.FLAG_GRANT_READ_URI_PERMISSION;
		revokeUriPermission(uri, itFlags);
	}

	/**
	 * By default the rectangle fills the screen width, with a height equal to the screen height
	 * minus the bottom bar and the banner height, starting at 0,0. Collage makes it a square as
	 * wide as the screen, so pX works out to 0, and puts its top at 5% of the screen height below
	 * the top bar: on a 1920 screen with a 150 top bar that gives 96 + 150 = 246.
	 */
	void addRectangleMain()
	{

		float pX = 0, pY = 0;
		float widthRectangleMain = ConfigScreen.SCREENWIDTH;
		float heightViewPhoto = ConfigScreen.SCREENHEIGHT
			- toolsMasterBottom.getHeightLayoutBottom() - HEIGHT_LAYOUT_BANNER_ADS;

		float heightRectangleMain = heightViewPhoto;

		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
		{

			heightRectangleMain = widthRectangleMain;
			pX = ConfigScreen.SCREENWIDTH / 2 - widthRectangleMain / 2;
			pY = ConfigScreen.SCREENHEIGHT / 100f * 5f
				+ toolsTop.getHeightViewLayoutTop();
		}

		rectangleMain = new RectangleFrame(this,
			pX,
			pY,
			widthRectangleMain,
			heightRectangleMain,
			mVertexBufferObjectManager);
		mainScene.attachChild(rectangleMain);
	}

	/**
	 * Converts the area to capture into myScreenCapture's rectangle, with x centred and y counted
	 * from the bottom of the screen as SCREENHEIGHT minus the height minus the top edge. It also
	 * overwrites the static PW_PHOTO and PH_PHOTO.
	 */
	private void calculateRectangleCapture()
	{

		/**
		 * nếu đang sử dụng chính sửa ảnh
		 */
		int pW_Capture, pH_Capture;
		int pX_Capture, pY_Capture;

		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
		{
			PW_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected()
				.getWidthScaledPhoto();
			PH_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected()
				.getHeightScaledPhoto();

			// chênh lệch giữa ảnh gốc và ảnh fill
			int distanceScale = (int) ((PH_PHOTO - managerRectanglePhoto.getRectanglePhotoSelected()
				.getPhoto()
				.getHeight()) / 2.0f);

			// tính lại vị trí y trong texture
			// nếu là chỉnh sửa ảnh
			pY_Capture = (int) managerRectanglePhoto.getRectanglePhotoSelected()
				.getPhoto()
				.getY()
				- distanceScale;

			// tính lại rộng và cao chụp được

			if (PH_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected()
				.getHeight())
			{

				PH_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected()
					.getHeight();

				pY_Capture = 0;
			}
			if (PW_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected()
				.getWidth())
			{
				PW_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected()
					.getWidth();
			}

			pH_Capture = PH_PHOTO;
			pW_Capture = PW_PHOTO;

			// tính lại x y để chụp
			pX_Capture = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;

			// Continuing the example on a 1080x1920 screen with a 1080x1440 capture and a top of
			// 180: pX is 0 and pY is 1920 - 1440 - 180 = 300.
			pY_Capture = ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY_Capture;

			// set origin
			myScreenCapture.set(pX_Capture, pY_Capture, pW_Capture, pH_Capture);
		}
		else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE
			|| type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
		{

			// Collage and frame capture rectangleMain itself: a 1080 square at y 246 on a 1920
			// screen gives pY = 1920 - 1080 - 246 = 594.
			PH_PHOTO = (int) rectangleMain.getHeight();
			PW_PHOTO = (int) rectangleMain.getWidth();
			pY_Capture = (int) rectangleMain.getY();

			pH_Capture = PH_PHOTO;
			pW_Capture = PW_PHOTO;
			pX_Capture = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
			pY_Capture = ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY_Capture;
			myScreenCapture.set(pX_Capture, pY_Capture, pW_Capture, pH_Capture);
		}

	}

	/**
	 * The same name is reused for every blur capture.
	 */
	private final String nameFileTmpBlur = "tmpBlur.jpg";

	/**
	 * The result returns under STICKER_SCREEN, where the chosen sticker file is decoded and added.
	 */
	private void goStickerScreen()
	{
		Intent intent = new Intent(this, StickerActivity.class);
		intent.putExtra("IS_SORT_TAB", isSortTab);
		startActivityForResult(intent, RequestCode.STICKER_SCREEN);

	}

	/**
	 * Null is ignored; the fragment is tagged with its class's canonical name.
	 */
	public void showDialog(DialogFragment dialogFragment)
	{
		if (dialogFragment != null)
		{
			dialogFragment.show(getSupportFragmentManager().beginTransaction(),
				dialogFragment.getClass().getCanonicalName());
		}
	}

	/**
	 * khi save thì thực thi code này để xem đang ở chức năng nào, layout thứ
	 * bao nhiêu để lưu lại
	 */
	void startSavePhoto()
	{ if(managerRectanglePhoto == null || ( managerRectanglePhoto !=null 
		&& managerRectanglePhoto.getRectanglePhotoSelected() == null 
		|| (managerRectanglePhoto.getRectanglePhotoSelected() != null && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null)
		))
	{
		T.show(R.string.message_add_photo);
		return;
	}
		// Reached only when a selected rectangle holds a photo. The selection border and delete
		// button are hidden before the capture so they are not rendered into the saved image, and
		// the capture rectangle is computed just before capture reads it.
		MyFile.init(this);
		// khi save thì ẩn threeClickClose
		rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();

		calculateRectangleCapture();
		
		// The image format is a static setting shared with share and blur, so it is set again
		// before each capture.
		ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
		// Each save gets a distinct name, Picture<current millis>.jpg.
		myScreenCapture.capture(this, "Picture" + System.currentTimeMillis()
			+ ".jpg", AppConst.ACTION_SAVE, new OnCapture()
		{

			@Override
			public void onSuccess(final String pathFile)
			{

				// A successful capture counts as saved; the ad and saved-photo screen are posted
				// through UtilLib.handlerDoWork instead of being called directly from the capture
				// callback.
				isSave = true;
				
				UtilLib.getInstance().handlerDoWork(new IHandler()
				{

					@Override
					public void doWork()
					{
						showSaveWithAdsDialog(pathFile);
					}
				});

			}

			@Override
			public void onFail()
			{
				L.e("onSave onFail");
				T.show(R.string.error_save_image);
			}

		});
	}

	/**
	 * The saved-photo screen opens only from OnCloseAds; the loaded and load-failed callbacks are
	 * empty.
	 */
	private void showSaveWithAdsDialog(final String pathFile)
	{
		AdManager.getInstance().showInterstitialAd(new OnAdsListener()
		{
			@Override
			public void OnLoaded()
			{

			}

			@Override
			public void OnLoadFail()
			{

			}

			@Override
			public void OnCloseAds()
			{
				showSaveDialog(pathFile);
			}
		});
	}
	
	private void showSaveDialog(final String path){
		Intent intent = new Intent(this,SavedPhotoActivity.class);
		intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", path);
		startActivity(intent);
	}

	/**
	 * khi save để share xem đang ở chức năng nào, layout thứ bao nhiêu để lưu
	 * lại
	 */
	public void startSavePhotoForShare()
	{
		if(managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null)
		{
			T.show(R.string.message_add_photo);
			return;
		}
		
		MyFile.init(this);
		// khi save thì ẩn threeClickClose
		rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();

		calculateRectangleCapture();
		ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
		// Every share reuses the fixed name ".share.png.jpg". On success, the image is shared with
		// the app name as the title and a text holding the store link for this package, prefixed
		// by a phrase that AppUtils.isLocaleVn chooses.
		myScreenCapture.capture(this, ".share.png.jpg", AppConst.ACTION_SHARE, new OnCapture()
		{

			@Override
			public void onSuccess(final String pathFile)
			{

				isSave = true;

				UtilLib.getInstance().handlerDoWork(new IHandler()
				{

					@Override
					public void doWork()
					{
						String msg = "https://play.google.com/store/apps/details?id="
							+ getPackageName();
						if (AppUtils.isLocaleVn())
						{
							msg = "Ảnh được tạo bởi: " + msg;
						}
						else
						{
							msg = "Photo create by: " + msg;
						}
						UtilLib.getInstance()
							.shareImageAndText(PhotoEditorActivity.this,
								pathFile,
								getString(R.string.app_name),
								msg);

					}
				});

			}

			@Override
			public void onFail()
			{
				L.e(TAG, "onSave onFail");
			}

		});
	}

	@Override
	public void onHideViewCenter()
	{

	}

	/**
	 * Builds LINK_ROOT + "/AmazingApplication/frame" + index + ".png"; index 4 loads frame4.png.
	 * It does nothing until rectangleFrame exists.
	 */
	@Override
	public void onItemFrameClick(int index)
	{

		String url = AppConst.LINK_ROOT + "/AmazingApplication/frame" + index
			+ ".png";

		if (rectangleFrame != null)
		{
			rectangleFrame.downloadFrameFromURL(url, null);
		}
	}

	/**
	 * Null bitmaps are ignored; an alpha of -1 is passed through to the sticker layer unchanged.
	 */
	public void onStickerEmoticonClick(Bitmap bitmap, int alpha)
	{
		if (bitmap != null)
		{
			rectangleTextAndSticker.addItem(bitmap, AppConst.TYPE_STICKER, alpha);
			isSave = false;
		}
	}

	/**
	 * Filter images are named by index, so index 3 loads filter3.jpg from FOLDER_FILTER. The
	 * strength seek bar appears only after the image has loaded, and nothing happens on failure.
	 */
	@Override
	public void OnItemFilterClick(int index)
	{
		String url = AppConst.LINK_ROOT + AppConst.FOLDER_FILTER + "filter" + index + ".jpg";
		rectangleFilter.load(url, new OnLoadImageFromURL()
		{

			@Override
			public void onCompleted(Bitmap mBitmap)
			{
				UtilLib.getInstance().handlerDoWork(new IHandler()
				{
					
					@Override
					public void doWork()
					{
						listFilter.showLayoutSeekBar();
					}
				});
			}
			
			@Override
			public void onFail()
			{

			}
		});
	}

	/**
	 * For each request, a grant re-runs the action that asked for it. After a denial,
	 * shouldShowRequestPermissionRationale returning false means the user chose not to be asked
	 * again, so only the settings dialog can help; otherwise the explain-and-retry dialog is
	 * shown. A denied blur request gets no dialog.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults)
	{

		// Request 101 comes from save, 100 from share, 102 from the camera and 103 from blur.
		if (requestCode == RequestCode.SAVE_PHOTO)
		{

			if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				startSavePhoto();
			}
			else
			{
				// check user click remember
				if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{ // Remember clicked
					openAppSettings();
				}
				else
				{
					showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						RequestCode.SAVE_PHOTO);
				}
			}

		}
		else if (requestCode == RequestCode.SAVE_PHOTO_FOR_SHARE)
		{

			if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				startSavePhotoForShare();
			}
			else
			{
				// check user click remember
				if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{ // Remember clicked
					openAppSettings();
				}
				else
				{
					showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						RequestCode.SAVE_PHOTO_FOR_SHARE);
				}
			}

		}
		else if (requestCode == RequestCode.CAMERA)
		{

			if (AppUtils.isPermissionAllow(this, Manifest.permission.CAMERA))
			{
				pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
			}
			else
			{
				// check user click remember
				if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
				{ // Remember clicked
					openAppSettings();
				}
				else
				{
					showDenyDialog(Manifest.permission.CAMERA,
						RequestCode.CAMERA);
				}
			}

		}
		else if (requestCode == RequestCode.BLUR)
		{
			if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				savePhotoForBlur();
			}
		}
	}

	/**
	 * The positive button requests the same permission again with the same request code, so the
	 * answer returns to onRequestPermissionsResult and repeats this decision; the negative button
	 * does nothing.
	 */
	void showDenyDialog(final String permission, final int requestCode)
	{
		AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AppUtils.requestPermission(PhotoEditorActivity.this,
					permission,
					requestCode);
			}
		}, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
	}

	/**
	 * The positive button opens the system settings page for this package, where a permission that
	 * was denied with "don't ask again" can still be granted.
	 */
	void openAppSettings()
	{
		AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ExtraUtils.openAppSettings(PhotoEditorActivity.this,
					getPackageName());
			}
		}, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
	}

	public void showDialogSelectColor(Context mContext)
	{
		// Created once, seeded with the frame's current colour, and only when a frame exists;
		// later calls reuse the same dialog. If no frame exists and no dialog has been built yet,
		// nothing is shown.
		if (mColorPickerDialog == null && rectangleFrame.getFrame() != null)
		{
			Color mColor = rectangleFrame.getFrame().getColor();
			int color = mColor.getARGBPackedInt();

			mColorPickerDialog = new ColorPickerDialog(mContext,
				color);

			mColorPickerDialog.setAlphaSliderVisible(true);
			mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener()
			{
				@Override
				public void onColorChanged(int color)
				{
					// Channels are scaled to 0..1, so 0x80FF0000 gives the frame (1, 0, 0, about
					// 0.502). The photo slot backgrounds get the same RGB, but their alpha is
					// forced to 1.
					colorFrame = color;
					rectangleFrame.getFrame()
						.setColor(android.graphics.Color.red(color) / 255f,
							android.graphics.Color.green(color) / 255f,
							android.graphics.Color.blue(color) / 255f,
							android.graphics.Color.alpha(color
								) / 255f);
					managerRectanglePhoto
						.setBackgroundColorForAll(android.graphics.Color
							.red(color) / 255f,
							android.graphics.Color
								.green(color) / 255f,
							android.graphics.Color.blue(color) / 255f,
							1f);
				}
			});
		}

		if (mColorPickerDialog != null)
		{
			mColorPickerDialog.show();
		}
	}

	/**
	 * Opens the camera straight away if permission is already held; otherwise the request's result
	 * reaches pickCamera through onRequestPermissionsResult under CAMERA.
	 */
	public void requestCameraPermission()
	{
		if (UtilLib.getInstance().isPermissionAllow(this,
			Manifest.permission.CAMERA))
		{
			pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
		}
		else
		{
			UtilLib.getInstance()
				.requestPermission(this,
					Manifest.permission.CAMERA,
					RequestCode.CAMERA);
		}
	}

	/**
	 * Every capture targets the same file, filesDir/PATH_FILE_SAVE_TEMP/image.jpg, exposed as a
	 * FileProvider content URI. Read and write access is granted to each activity that can handle
	 * the capture intent so the camera app can write to it; onActivityResult then reads the same
	 * file back.
	 */
	public void pickCamera(int requestCode)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
		if (!path.exists())
		{
			path.mkdirs();
		}
		File image = new File(path, "image.jpg");
		Uri imageUri = FileProvider.getUriForFile(this, AppConst.CAPTURE_IMAGE_FILE_PROVIDER, image);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		// It gets the list of all the activities that can accept the camera
		// action
		List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList)
		{
			String packageName = resolveInfo.activityInfo.packageName;
			// provide new permission
			int itFlags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_READ_URI_PERMISSION;
			grantUriPermission(packageName, imageUri, itFlags);
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	public void OnChangePhoto()
	{
		// Action 1 asks the picker for a single image, which replaces the current photo.
		pickImage(1);
	}

	@Override
	public void OnFlipV()
	{
		// Each call inverts the current flip; with no selected sprite it does nothing and leaves
		// isSave unchanged.
		if (spriteTools != null)
		{
			spriteTools.setFlippedVertical(!spriteTools.isFlippedVertical());
			isSave = false;
		}
	}

	@Override
	public void OnFlipH()
	{
		if (spriteTools != null)
		{
			spriteTools.setFlippedHorizontal(!spriteTools.isFlippedHorizontal());
			isSave = false;
		}
	}

	@Override
	public void
		OnZoomIn(int action)
	{
		if (spriteTools != null)
		{
			// Zoom steps by +0.01 here and -0.01 in OnZoomOut; action is passed through to
			// HandlerTools together with the selected object's type.
			handlerTools.zoom(this,
				spriteTools,
				typeObject,
				action,
				0.01f);
			isSave = false;
		}
	}

	@Override
	public void
		OnZoomOut(int action)
	{
		if (spriteTools != null)
		{
			handlerTools.zoom(this,
				spriteTools,
				typeObject,
				action,
				-0.01f);
			isSave = false;
		}
	}

	@Override
	public void
		OnRotateL(int action)
	{
		if (spriteTools != null)
		{
			// Rotation steps by -1 here and +1 in OnRotateR, applied to the selected sprite by
			// HandlerTools.
			handlerTools
				.rotate(this, spriteTools, typeObject, action, -1f);
			isSave = false;
		}
	}

	@Override
	public void
		OnRotateR(int action)
	{

		if (spriteTools != null)
		{
			handlerTools
				.rotate(this, spriteTools, typeObject, action, 1f);
			isSave = false;
		}
	}

	@Override
	public void
		OnRotate90(int action)
	{
		// Editor mode turns the selected photo through rotate90. Collage delegates to OnRotateR
		// with the same action, and frame mode matches neither branch and does nothing.
		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
			&& managerRectanglePhoto.getRectanglePhotoSelected() != null)
		{
			managerRectanglePhoto.getRectanglePhotoSelected().rotate90();
			isSave = false;
		}
		else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE
			&& managerRectanglePhoto.getRectanglePhotoSelected() != null)
		{
			OnRotateR(action);
		}

	}

	@Override
	public void OnShowHideLayoutToolsBottom(int visible)
	{
		/**
		 * nếu = 0 thì hiện layout options bottom
		 */
		if (visible == View.VISIBLE)
		{
			toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
		}
		else
		{
			toolsTop.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
			if(getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
			{
				managerRectanglePhoto.hideAllMask();
			}
		}
	}

	/**
	 * Set by pickImage before the picker opens and read by the PICK_IMAGE result; the initial -1
	 * matches neither branch there.
	 */
	private int actionPicPhoto = -1;
	/**
	 * Collage photo paths, from the extras or a multi-pick result; iniUI hands them to
	 * autoLoadPhoto.
	 */
	private ArrayList<String> pathList ;
	/**
	 * Editor photo path, replaced by picker, blur and crop results and read by cropPhoto.
	 */
	private String pathFileEditor;
	/**
	 * Local frame image path for frame mode, replaced by the frames screen and picker results.
	 */
	private String pathFileFrame;

	/**
	 * Target of the flip, zoom and rotate handlers; null means nothing is selected, and those
	 * handlers then do nothing. It is set on selection, cleared on delete and swapped in onReload.
	 */
	Sprite spriteTools;

	@Override
	public void onSetSpriteForTools(Sprite mSprite, int type)
	{
		// A sticker or text selection shows the sticker tools and, in collage mode, hides every
		// mask. Selecting a photo first deselects any sticker, shows the photo tools, and in
		// collage mode shows all masks except the one on the selected slot.
		spriteTools = mSprite;
		typeObject = type;
		// hiện tool mặc định
		if (type == AppConst.TYPE_STICKER)
		{// sticker or emoticon
			toolsBottom.setVisibleLayoutTools(View.VISIBLE,
				true,
				AppConst.TYPE_STICKER);

			if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
			{
				managerRectanglePhoto.hideAllMask();
			}

		}
		else
		{
			/**
			 * khi touch trúng object thì bỏ selected object đi
			 */
			rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
			toolsBottom.setVisibleLayoutTools(View.VISIBLE,
				true,
				AppConst.TYPE_PHOTO);

			if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
			{
				managerRectanglePhoto.showAllMask();
				managerRectanglePhoto.hideRectanglePhotoSelectMask();
			}
		}
	}

	@Override
	public void onReload(Sprite mSprite, int type)
	{
		if(type == AppConst.TYPE_PHOTO){
			// A photo the tools acted on was replaced (Rotate 90, Change): they act on the new one.
			if (spriteTools != null && spriteTools.getParent() == null) spriteTools = mSprite;
			
			if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME)
			{
				
			}
			else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
			{
				
			}
			else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
			{
				// Only editor mode reacts: the sticker and filter layers are refitted to the new
				// photo sprite, and its size becomes the new PW_PHOTO and PH_PHOTO.
				rectangleTextAndSticker.resizeRectangleContent(mSprite, true);
				rectangleFilter.resizeRectangleFilter(mSprite);
				
				// cập nhật
				PW_PHOTO = (int) mSprite.getWidth();
				PH_PHOTO = (int) mSprite.getHeight();
			}
		}
	}
	@Override
	public void onScaleUp(Sprite mSprite, int type)
	{
		if(type == AppConst.TYPE_PHOTO){
		// Keeps the sticker and filter layers matched to a photo's new scale; calls for non-photo
		// types are ignored.
		rectangleTextAndSticker.resizeRectangleContent(mSprite,
			false);
		rectangleFilter.resizeRectangleFilter(mSprite);
		}
	}

	@Override
	public void onDoubleClick(Sprite mSprite, int type)
	{

	}

	@Override
	public void OnPhotoDownPhotoFrame()
	{
		// While a photo is pressed, the frame is drawn at 70% opacity; release restores it to full
		// opacity.
		if (rectangleFrame.getFrame() != null)
		{
			rectangleFrame.getFrame().setAlpha(0.7f);
		}

	}

	@Override
	public void OnPhotoUpPhotoFrame()
	{
		if (rectangleFrame.getFrame() != null)
		{
			rectangleFrame.getFrame().setAlpha(1f);
		}
	}

	@Override
	public void onDeleteSprite()
	{
		// The tools are hidden and spriteTools cleared, so the tool handlers do nothing until
		// another object is selected.
		toolsBottom.setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
		spriteTools = null;
		isSave = false;
	}

	public void gotoMenuScreen()
	{
		Intent i = new Intent(this, MenuActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing MenuActivity in the task and removes
		// activities above it, and finish() closes this one as well.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		/**
		 * nếu là layout tools bottom đang hiển thị
		 */
		if (listFrame != null && listFrame.onBackPressed())
		{
		}
		else if (toolsBottom != null && toolsBottom.onBackPressed())
		{
		}
		else if (listLayout != null && listLayout.onBackPressed())
		{
		}
		else if (listFilter != null && listFilter.onBackPressed())
		{
		}
		else
		{
			if (isSave)
			{
				gotoMenuScreen();
			}
			else
			{
				DialogConfirm dialogConfirm = new DialogConfirm(this, R.style.AppCompatAlertDialogStyle);
				dialogConfirm.show();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppUtils.sendTracker(getApplication());
	}

	/**
	 * Exposes the RectangleFrame field through its RectangleBaseClipping type.
	 */
	public RectangleBaseClipping getRectangleMain()
	{
		return rectangleMain;
	}

	public void setRectangleMain(RectangleFrame rectangleMain)
	{
		this.rectangleMain = rectangleMain;
	}

	public TYPE_PHOTO_EDITOR getType_photo_editor()
	{
		return type_photo_editor;
	}

	public void setType_photo_editor(TYPE_PHOTO_EDITOR type_photo_editor)
	{
		this.type_photo_editor = type_photo_editor;
	}

	public ToolsTop getToolsTop()
	{
		return toolsTop;
	}

	public void setToolsTop(ToolsTop toolsTop)
	{
		this.toolsTop = toolsTop;
	}

	public ToolsBottom getToolsBottom()
	{
		return toolsBottom;
	}

	public void setToolsBottom(ToolsBottom toolsBottom)
	{
		this.toolsBottom = toolsBottom;
	}

	public boolean isActivityBlurReturn()
	{
		return isActivityBlurReturn;
	}

	public void setActivityBlurReturn(boolean activityBlurReturn)
	{
		isActivityBlurReturn = activityBlurReturn;
	}

	public boolean isActivityCropReturn()
	{
		return isActivityCropReturn;
	}

	public void setActivityCropReturn(boolean activityCropReturn)
	{
		isActivityCropReturn = activityCropReturn;
	}

	public boolean isSortTab()
	{
		return isSortTab;
	}

	public void setSortTab(boolean sortTab)
	{
		isSortTab = sortTab;
	}

	public RectangleTextAndSticker getRectangleTextAndSticker()
	{
		return rectangleTextAndSticker;
	}

	public void setRectangleTextAndSticker(RectangleTextAndSticker rectangleTextAndSticker)
	{
		this.rectangleTextAndSticker = rectangleTextAndSticker;
	}

	public int getColorFrame()
	{
		return colorFrame;
	}

	public void setColorFrame(int mColorFrame)
	{
		this.colorFrame = mColorFrame;
	}

	public void savePhotoForBlur()
	{
		// Requires a selected rectangle that holds a photo. The capture then follows the same
		// steps as a save, but is written to nameFileTmpBlur with ACTION_BLUR, and on success the
		// file opens in BlurActivity, whose result is handled under RequestCode.BLUR.
		if(managerRectanglePhoto.getRectanglePhotoSelected() == null 
				|| (managerRectanglePhoto.getRectanglePhotoSelected() != null && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null))
		{
			T.show(R.string.message_add_photo);
			return;
		}
		
		
		MyFile.init(this);
		// khi save thì ẩn threeClickClose
		rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();

		calculateRectangleCapture();

		ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
		
		myScreenCapture.capture(this, nameFileTmpBlur, AppConst.ACTION_BLUR, new OnCapture()
		{

			@Override
			public void onSuccess(final String pathFile)
			{

				BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFile, RequestCode.BLUR);

			}

			@Override
			public void onFail()
			{
				L.e("onSave onFail");
			}

		});
	}
	
	public void pickImage(int action)
	{
		// The action is stored before the picker launches because the PICK_IMAGE result reads it
		// to know what to replace; the limits bound how many images can be chosen.
		actionPicPhoto = action;
		Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
		mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
		mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
		mIntent.putExtra("KEY_ACTION", action);
		startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
	}
	
	private void cropPhoto(){
		// An empty path, the editor default when no file was passed, returns without opening the
		// crop screen.
		if (pathFileEditor.length() == 0)
		{
			return;
		}
		Intent mIntent = new Intent(this, CropActivity.class);
		mIntent.putExtra("BUNDLE_KEY_URI_CROP", Uri.fromFile(new File(pathFileEditor)));
		startActivityForResult(mIntent, RequestCode.CROP);
	}

	@Override
	public void OnItemLayoutClick(final int index)
	{
		// The clicked index is the 1-based file name, while autoResize takes the 0-based index:
		// index 3 loads 3.png and refits the slots for position 2. indexOfStyle itself is not
		// updated. Once loaded, the frame gets colorFrame back, so a colour chosen earlier
		// survives a layout change.
		String url = AppConst.LINK_ROOT + AppConst.URL_LAYOUT
			+ indexGridStyle + "/" + index
			+ ".png";

		rectangleFrame.downloadFrameFromURL(url,
			new OnLoadImageFromURL()
			{

				@Override
				public void onCompleted(Bitmap mBitmap)
				{
					managerRectanglePhoto.autoResize(rectangleMain,
						indexGridStyle,
						index - 1);
					rectangleFrame.getFrame()
						.setColor(android.graphics.Color.red(colorFrame) / 255f,
							android.graphics.Color.green(colorFrame) / 255f,
							android.graphics.Color.blue(colorFrame) / 255f,
							android.graphics.Color.alpha(colorFrame
								) / 255f);
				}

				@Override
				public void onFail()
				{

				}
			});

	}

	/**
	 * Last frame URL requested; starting at "" lets the first click always download, and clicking
	 * the same URL again is skipped.
	 */
	private String urlItemFrameClick = "";
	
	@Override
	public void OnItemFrameClick(String urlFrame, final int indexGridStyle)
	{
		if (!urlItemFrameClick.equals(urlFrame))
		{
			// The URL is recorded before the download starts. The grid style from the list is
			// stored, and the layout refitted, only when the download completes.
			urlItemFrameClick = urlFrame;
			rectangleFrame.downloadFrameFromURL(urlFrame,
				new OnLoadImageFromURL()
				{

					@Override
					public void onCompleted(Bitmap mBitmap)
					{
						PhotoEditorActivity.this.indexGridStyle = indexGridStyle;
						autoResizeFollowFrame();

					}

					@Override
					public void onFail()
					{

					}
				});
		}

	}

	@Override
	public void OnItemColorClick(int color)
	{
		// Only collage mode recolours the frame, and only once one has loaded; the frame takes the
		// full ARGB value, while the photo backgrounds keep alpha 1.
		if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
		{
			Sprite spriteFrame = rectangleFrame.getFrame();
			if (spriteFrame != null)
			{
				colorFrame = color;
				rectangleFrame.getFrame()
					.setColor(android.graphics.Color.red(color) / 255f,
						android.graphics.Color.green(color) / 255f,
						android.graphics.Color.blue(color) / 255f,
						android.graphics.Color.alpha(color
						) / 255f);
				managerRectanglePhoto
					.setBackgroundColorForAll(android.graphics.Color.red(color) / 255f,
						android.graphics.Color.green(color) / 255f,
						android.graphics.Color.blue(color) / 255f,
						1f);
			}
		}

	}

	@Override
	public void OnFrameClick()
	{
		// Opening a list panel hides the top bar, and onBackPressed lets the panel close itself
		// first.
		listFrame.setVisibleLayout(View.VISIBLE);
		toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
	}

	@Override
	public void OnStickerClick()
	{
		goStickerScreen();
	}

	@Override
	public void OnLayoutClick()
	{
		listLayout.setVisibleLayout(View.VISIBLE);
		toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
	}

	@Override
	public void OnFilterClick()
	{
		listFilter.setVisibleLayout(View.VISIBLE);
		toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
	}

	@Override
	public void OnShareClick()
	{
		// With storage permission the share capture starts at once; otherwise the request result
		// resumes it under SAVE_PHOTO_FOR_SHARE.
		if (UtilLib.getInstance().isPermissionAllow(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			startSavePhotoForShare();
		}
		else
		{
			UtilLib.getInstance()
				.requestPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					RequestCode.SAVE_PHOTO_FOR_SHARE);
		}
	}

	@Override
	public void OnTextClick()
	{
		// The text dialog is built once and reused; each bitmap it returns is added as a text item
		// with alpha -1 and marks the work unsaved.
		if (dialogInputText == null)
		{
			dialogInputText = new DialogInputText(this, new IBitmap()
			{

				@Override
				public void onCompleted(Bitmap mBitmap)
				{
					if (mBitmap != null)
					{
						rectangleTextAndSticker.addItem(mBitmap, AppConst.TYPE_TEXT, -1);
						isSave = false;
					}
				}
			});
		}
		dialogInputText.showDialog();
	}

	@Override
	public void OnColorClick()
	{
		listColor.setVisibleLayout(View.VISIBLE);
		toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
	}

	@Override
	public void OnBlurClick()
	{
		// Same permission gate as share, resuming through the BLUR request code.
		if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			savePhotoForBlur();
		} else {
			UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.BLUR);
		}
	}

	@Override
	public void OnCropClick()
	{
		cropPhoto();
	}

	@Override
	public void OnAddPhotoClick()
	{
		// Adds a photo through the same single-image picker action as change photo.
		pickImage(1);
	}

	@Override
	public void OnBackClick()
	{
		// The toolbar back button goes through the same panel-closing chain and unsaved-work check
		// as the system back key.
		onBackPressed();
	}

	@Override
	public void OnSaveClick()
	{
		// With storage permission the save starts at once; otherwise the request result resumes it
		// under SAVE_PHOTO.
		if (UtilLib.getInstance().isPermissionAllow(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			startSavePhoto();
		}
		else
		{
			UtilLib.getInstance()
				.requestPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					RequestCode.SAVE_PHOTO);
		}
	}
}
