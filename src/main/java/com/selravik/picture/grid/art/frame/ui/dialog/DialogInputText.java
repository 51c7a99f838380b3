/*
 * A full-screen dialog for typing a caption and styling it with size, bold, italic, underline,
 * strike, alignment, font and color, then rendering it into a bitmap for IBitmap.onCompleted. A
 * bottom tab bar switches between the keyboard, adjustment, font and color panels. A layout
 * listener on the activity's root view measures the soft keyboard and resizes the tab area to
 * match, moving to the adjustment tab when the keyboard closes. Every button registers this dialog
 * with UtilLib's touch-scale helper, and OnCustomClick dispatches by view id. The tab, size, color
 * and saved edit-text background fields are shared across these paths.
 */
package com.selravik.picture.grid.art.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.adapter.ColorAdapter;
import com.selravik.picture.grid.art.frame.ui.adapter.FontAdapter;
import com.selravik.picture.grid.art.frame.ui.interfaces.IBitmap;

import java.util.List;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class DialogInputText extends Dialog implements OnCustomClickListener {
	private static final String TAG = "DialogInputText";
	/**
	 * These are the current text color and size. The size is given in sp to setTextSize and also
	 * seeds the seek bar's starting progress.
	 */
	private int color = Color.WHITE, size = 24;
	private PhotoEditorActivity photoEditorActivity;
	private ColorPickerDialog mColorPickerDialog;
	private IBitmap mIBitmap;
	/**
	 * Rebuilt from the current text on every style button press. It holds the last spannable
	 * written back to the field.
	 */
	private Spannable wordToSpan;

	/**
	 * Tint for unselected tab icons. colorTabSelect below is the tint for the active one.
	 */
	private int colorTab = Color.parseColor("#8a8686");
	private int colorTabSelect = Color.parseColor("#f9487a");

	private EditText edtInput;
	private SeekBar seekBarTextSize;
	private LinearLayout btnNormal, btnBold, btnItalic, btnUnderline, btnStrike;
	private LinearLayout btnAlignmentLeft, btnAlignmentCenter, btnAlignmentRight;
	private GridView gridViewFont, gridViewColor;

	/**
	 * Fixed font panel height of 35% of screen height; for example, a 1920 px screen gives 672 px.
	 */
	private final int heightLayoutFont = (int) (ConfigScreen.SCREENHEIGHT / 100f * 35);// 35%
	private int totalColumnGridColor = 9, totalRowGridColor = 4;
	/**
	 * Each color cell is a ninth of the screen width at a 60:80 height ratio; for example, 1080 px
	 * gives 120 px wide and 120*60/80 = 90 px high.
	 */
	private final int wItemColor = ConfigScreen.SCREENWIDTH / totalColumnGridColor;
	private final int hItemColor = wItemColor * 60 / 80;

	/**
	 * onApply stores the field's background here before removing it for rendering, and showDialog
	 * puts it back.
	 */
	private Drawable backgroundDefaultEditText;

	public DialogInputText(final PhotoEditorActivity photoEditorActivity, IBitmap mIBitmap) {

		// Uses a full-screen, title-less theme so the dialog covers the whole activity.
		super(photoEditorActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.photoEditorActivity = photoEditorActivity;
		this.mIBitmap = mIBitmap;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null);
		setContentView(R.layout.dialog_input_text);

		inputTextApply = (ImageView) findViewById(R.id.inputTextApply);
		inputTextCancel = (ImageView) findViewById(R.id.inputTextCancel);
		UtilLib.getInstance().setOnCustomTouchViewScale(inputTextApply, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(inputTextCancel, this);

		layoutBottomDialogInputText = (RelativeLayout) findViewById(R.id.layoutBottomDialogInputText);

		// region [init tab bar]
		iconTabKeyBoard = (ImageView) findViewById(R.id.iconTabKeyBoard);
		iconTabAdjustment = (ImageView) findViewById(R.id.iconTabAdjustment);
		iconTabFont = (ImageView) findViewById(R.id.iconTabFont);
		iconTabColor = (ImageView) findViewById(R.id.iconTabColor);
		setColorForTab(iconTabKeyBoard, colorTabSelect);

		btnTabKeyBoard = (LinearLayout) findViewById(R.id.btnTabKeyBoard);
		btnTabAdjustment = (LinearLayout) findViewById(R.id.btnTabAdjustment);
		btnTabFont = (LinearLayout) findViewById(R.id.btnTabFont);
		btnTabColor = (LinearLayout) findViewById(R.id.btnTabColor);
		layoutAllTab = (LinearLayout) findViewById(R.id.layoutAllTab);

		UtilLib.getInstance().setOnCustomTouchViewScale(btnTabKeyBoard, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnTabAdjustment, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnTabFont, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnTabColor, this);

		layoutAdjustment = (LinearLayout) findViewById(R.id.layoutAdjustment);
		layoutFont = (LinearLayout) findViewById(R.id.layoutFont);
		layoutColor = (FrameLayout) findViewById(R.id.layoutColor);
		layoutTabKeyBoard = (LinearLayout) findViewById(R.id.layoutTabKeyBoard);

		// Only the font panel gets a fixed height. The other panels keep their layout-defined
		// size.
		layoutFont.getLayoutParams().height = heightLayoutFont;
		// endregion

		initTabAdjustment();

		// auto control tab when show/hide keyboard
		final Window mRootWindow = photoEditorActivity.getWindow();
		View mRootView = mRootWindow.getDecorView().findViewById(android.R.id.content);
		// Attached to the activity's content view, not the dialog's, and runs on every global
		// layout pass while registered.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				View view = mRootWindow.getDecorView();
				view.getWindowVisibleDisplayFrame(r);
				// Keyboard height is screen height minus the visible frame height; for example,
				// 1920 - 1100 = 820. A value of zero is treated as no keyboard.
				heightKeyBoard = ConfigScreen.SCREENHEIGHT - r.height();

				if (heightKeyBoard == 0) {// hide keyboard
					// The layout only changes when the keyboard closes while the keyboard tab is
					// active. A closing keyboard on other tabs leaves them as they are.
					if (tab == TAB.KEYBOARD) {
						layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						clearColorSelectTab();
						clickTabAdjustment();
					}
				} else {// show keyboard
					tab = TAB.KEYBOARD;
					// Sizes the tab area to fill the space the keyboard occupies; for example, 820
					// - 150 (bottom bar) + 100 (keyboard tab row) = 770 px.
					int heightLayoutAllTab = heightKeyBoard - layoutBottomDialogInputText.getLayoutParams().height + layoutTabKeyBoard.getLayoutParams().height;
					layoutAllTab.getLayoutParams().height = heightLayoutAllTab;
					clearColorSelectTab();
					setColorForTab(iconTabKeyBoard, colorTabSelect);
				}
				// Changing layout-param fields directly does not request a layout, so toggling
				// visibility forces the new height to be applied.
				layoutAllTab.setVisibility(View.GONE);
				layoutAllTab.setVisibility(View.VISIBLE);
			}
		});

		edtInput = (EditText) findViewById(R.id.edtInput);

		gridViewFont = (GridView) findViewById(R.id.gridViewFont);
		FontAdapter mAdapterFont = new FontAdapter(photoEditorActivity, edtInput);
		gridViewFont.setAdapter(mAdapterFont);

		gridViewColor = (GridView) findViewById(R.id.gridViewColor);
		// A preset cell applies its color directly. The custom cell opens the color picker
		// instead.
		ColorAdapter colorAdapter = new ColorAdapter(photoEditorActivity, wItemColor, hItemColor, new ColorAdapter.OnItemColor() {
			@Override
			public void OnItemColorClick(int color) {
				setColorForEditText(color);
			}

			@Override
			public void OnItemColorCustomClick() {
				showDialogSelectColor();
			}
		});
		gridViewColor.setAdapter(colorAdapter);

		// The dialog starts with every panel hidden and every tab icon untinted.
		hideAllTab();
	}

	@Override
	public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
		// no keyboard shortcuts provided
	}

	private void initTabAdjustment() {
		seekBarTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);
		// Progress 24 matches the initial size field, so the seek bar and text size start out in
		// step.
		seekBarTextSize.setProgress(size);
		seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// The progress is used directly as the size in sp, so dragging to 0 makes the text
				// size 0.
				size = progress;
				edtInput.setTextSize(size);
			}
		});

		btnNormal = (LinearLayout) findViewById(R.id.btnNormal);
		btnBold = (LinearLayout) findViewById(R.id.btnBold);
		btnItalic = (LinearLayout) findViewById(R.id.btnItalic);
		btnUnderline = (LinearLayout) findViewById(R.id.btnUnderline);
		btnStrike = (LinearLayout) findViewById(R.id.btnStrike);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnNormal, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnBold, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnItalic, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnUnderline, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnStrike, this);

		btnAlignmentLeft = (LinearLayout) findViewById(R.id.btnAlignmentLeft);
		btnAlignmentCenter = (LinearLayout) findViewById(R.id.btnAlignmentCenter);
		btnAlignmentRight = (LinearLayout) findViewById(R.id.btnAlignmentRight);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentLeft, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentCenter, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(btnAlignmentRight, this);
	}

	/**
	 * Hides the three panels and untints all four tab icons. It does not change the tab field or
	 * the keyboard, so callers set those and highlight the chosen tab afterwards.
	 */
	private void hideAllTab() {
		layoutAdjustment.setVisibility(View.GONE);
		layoutFont.setVisibility(View.GONE);
		layoutColor.setVisibility(View.GONE);

		setColorForTab(iconTabKeyBoard, colorTab);
		setColorForTab(iconTabAdjustment, colorTab);
		setColorForTab(iconTabFont, colorTab);
		setColorForTab(iconTabColor, colorTab);
	}

	private void setColorForTab(ImageView imageView, int color) {
		Drawable myIcon = imageView.getDrawable();
		// SRC_ATOP tints only the icon's opaque pixels. The filter is applied to the image view's
		// current drawable instance.
		myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		imageView.setImageDrawable(myIcon);
	}

	public void showDialog() {
		// Each opening starts on the keyboard tab and restores the background that a previous
		// apply removed.
		tab = TAB.KEYBOARD;
		show();
		// View.setBackground needs API 16 (Jelly Bean). On older versions the background was never
		// removed either, because onApply is guarded the same way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && backgroundDefaultEditText != null) {
			edtInput.setBackground(backgroundDefaultEditText);
		}
		edtInput.setCursorVisible(true);
		// Focus comes after the GONE/VISIBLE toggle, since hiding the field clears its focus.
		edtInput.setVisibility(View.GONE);
		edtInput.setVisibility(View.VISIBLE);
		edtInput.requestFocus();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) edtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the edit text's window token, so it only closes a keyboard attached to this
		// dialog's window.
		imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) edtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edtInput, 0);
	}

	private ImageView inputTextApply;
	private ImageView inputTextCancel;
	private RelativeLayout layoutBottomDialogInputText;
	private ImageView iconTabKeyBoard, iconTabAdjustment, iconTabFont, iconTabColor;
	private LinearLayout btnTabKeyBoard, btnTabAdjustment, btnTabFont, btnTabColor;
	private LinearLayout layoutAllTab, layoutAdjustment, layoutFont;
	private FrameLayout layoutColor;
	private LinearLayout layoutTabKeyBoard;

	public enum TAB {
		KEYBOARD, ADJUSTMENT, FONT, COLOR
	}

	private int heightKeyBoard;
	private TAB tab = TAB.KEYBOARD;

	/**
	 * Called both by the adjustment tab button and by the layout listener when the keyboard
	 * closes.
	 */
	private void clickTabAdjustment() {
		tab = TAB.ADJUSTMENT;
		hideAllTab();
		hideKeyboard();

		layoutAdjustment.setVisibility(View.VISIBLE);
		setColorForTab(iconTabAdjustment, colorTabSelect);
		// WRAP_CONTENT releases the height that the layout listener tied to the keyboard size.
		layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	private void clearColorSelectTab() {
		setColorForTab(iconTabAdjustment, colorTab);
		setColorForTab(iconTabColor, colorTab);
		setColorForTab(iconTabFont, colorTab);
		setColorForTab(iconTabKeyBoard, colorTab);
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		// Every view registered through setOnCustomTouchViewScale ends up here, and the case is
		// chosen by its id.
		switch (v.getId()) {
			case R.id.inputTextApply:
				onApply();
				break;

			case R.id.inputTextCancel:
				dismiss();
				break;

			// region [tab bar]
			case R.id.btnTabKeyBoard:
				// The tab area height is not reset here. The layout listener resizes it once the
				// keyboard actually appears.
				tab = TAB.KEYBOARD;
				hideAllTab();
				setColorForTab(iconTabKeyBoard, colorTabSelect);
				showKeyboard();
				break;

			case R.id.btnTabAdjustment:
				clickTabAdjustment();
				break;

			case R.id.btnTabFont:
				tab = TAB.FONT;
				hideAllTab();
				hideKeyboard();
				layoutFont.setVisibility(View.VISIBLE);
				setColorForTab(iconTabFont, colorTabSelect);
				layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;

			case R.id.btnTabColor:
				tab = TAB.COLOR;
				hideAllTab();
				hideKeyboard();
				layoutColor.setVisibility(View.VISIBLE);
				setColorForTab(iconTabColor, colorTabSelect);
				layoutAllTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			// endregion

			// region [adjustment]
			case R.id.btnNormal:
				// Each style button copies the text, with its existing spans, into a new
				// SpannableString, changes it and sets it back. Styles therefore stack: bold then
				// italic gives bold italic until Normal is pressed.
				wordToSpan = new SpannableString(edtInput.getText());
				defaultN(wordToSpan);
				edtInput.setText(wordToSpan);
				refreshInputText();
				break;

			case R.id.btnBold:
				wordToSpan = new SpannableString(edtInput.getText());
				// The span covers the whole current text. With EXCLUSIVE_EXCLUSIVE, characters
				// typed later at either end are not bold.
				wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, edtInput.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				edtInput.setText(wordToSpan);
				refreshInputText();
				break;

			case R.id.btnItalic:
				wordToSpan = new SpannableString(edtInput.getText());
				wordToSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, edtInput.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				edtInput.setText(wordToSpan);
				refreshInputText();
				break;

			case R.id.btnUnderline:
				wordToSpan = new SpannableString(edtInput.getText());
				// Underline and strikethrough pass 0 as span flags, unlike the StyleSpan cases.
				wordToSpan.setSpan(new UnderlineSpan(), 0, edtInput.getText().length(), 0);
				edtInput.setText(wordToSpan);
				refreshInputText();
				break;

			case R.id.btnStrike:
				wordToSpan = new SpannableString(edtInput.getText());
				wordToSpan.setSpan(new StrikethroughSpan(), 0, edtInput.getText().length(), 0);
				edtInput.setText(wordToSpan);
				refreshInputText();
				break;

			case R.id.btnAlignmentLeft:
				// Gravity changes the field itself, not the spans, so alignment applies to all of
				// the text.
				edtInput.setGravity(Gravity.LEFT);
				refreshInputText();
				break;

			case R.id.btnAlignmentCenter:
				edtInput.setGravity(Gravity.CENTER);
				refreshInputText();
				break;

			case R.id.btnAlignmentRight:
				edtInput.setGravity(Gravity.RIGHT);
				refreshInputText();
				break;
			// endregion

			// region [color tab]
			case R.id.btnCustomColor:
				showDialogSelectColor();
				break;
			// endregion
		}

	}

	/**
	 * Forces a relayout and redraw of the field by hiding and re-showing it.
	 */
	private void refreshInputText() {
		edtInput.setVisibility(View.GONE);
		edtInput.setVisibility(View.VISIBLE);
	}

	// region [set default]
	public void defaultN(Spannable wordtoSpan) {
		// Removes only the style, strikethrough and underline spans. Any other span types in the
		// text are kept. The index i is reused across all three loops.
		StyleSpan[] spans = wordtoSpan.getSpans(0, wordtoSpan.length(), StyleSpan.class);
		int i;
		for (i = 0; i < spans.length; i++) {
			wordtoSpan.removeSpan(spans[i]);
		}

		StrikethroughSpan[] strikeThrough = wordtoSpan.getSpans(0, wordtoSpan.length(), StrikethroughSpan.class);
		for (i = 0; i < strikeThrough.length; i++) {
			wordtoSpan.removeSpan(strikeThrough[i]);
		}

		UnderlineSpan[] underlineSpan = wordtoSpan.getSpans(0, wordtoSpan.length(), UnderlineSpan.class);
		for (i = 0; i < underlineSpan.length; i++) {
			wordtoSpan.removeSpan(underlineSpan[i]);
		}

	}

	// endregion
	// region [ApplyClick]
	public void onApply() {
		// Empty text shows a toast and leaves the dialog open. Nothing is rendered or sent.
		if (edtInput.getText().toString().length() != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The background and cursor are removed first so the rendered bitmap holds only
				// the text.
				backgroundDefaultEditText = edtInput.getBackground();
				edtInput.setBackground(null);
			}
			edtInput.setCursorVisible(false);
			edtInput.setSelectAllOnFocus(false);
			edtInput.setSelected(false);
			edtInput.clearComposingText();
			// step 1: create bitmap resource
			Bitmap mBitmap = Bitmap.createBitmap(edtInput.getWidth(), edtInput.getHeight(), Bitmap.Config.ARGB_8888);
			// step 2: create canvas
			Canvas mCanvas = new Canvas(mBitmap);
			// step 3: layout manually with the current size of the input
			edtInput.layout(0, 0, edtInput.getWidth(), edtInput.getHeight());
			// step 4: draw the input onto the canvas backed by the bitmap
			edtInput.draw(mCanvas);
			// step 5: hand the bitmap to the listener
			mIBitmap.onCompleted(mBitmap);

			// Dismissed only after the bitmap has been handed to the listener.
			dismiss();
		} else {
			Toast.makeText(photoEditorActivity, photoEditorActivity.getResources().getString(R.string.message_not_input_text), Toast.LENGTH_SHORT).show();
		}
	}

	// endregion

	// region [Color Picker]
	public void showDialogSelectColor() {
		// The picker is created once and reused, so its starting color is the text color at first
		// opening.
		if (mColorPickerDialog == null) {
			mColorPickerDialog = new ColorPickerDialog(photoEditorActivity, color);
			mColorPickerDialog.setAlphaSliderVisible(true);
			mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
				@Override
				public void onColorChanged(int col) {
					// Each color change in the picker is applied to the text straight away.
					setColorForEditText(col);
				}
			});
		}
		mColorPickerDialog.show();
	}

	// endregion

	private void setColorForEditText(int col) {
		// The hint gets the same color, so an empty field previews the chosen color too.
		color = col;
		edtInput.setTextColor(color);
		edtInput.setHintTextColor(color);
	}
}
