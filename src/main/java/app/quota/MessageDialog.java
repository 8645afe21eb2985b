/*
 * Builds a full-screen, transparent-windowed dialog whose views come from layouts and ids looked
 * up by name at run time, so it only works when those resources exist in the host package. The
 * constructor's single call to setupViews picks one of two paths: a main layout whose container,
 * banner and close button are sized from the screen, or a fallback layout that only fills in text.
 * Both paths bind the left and right buttons to wrappers that read the listener fields at click
 * time. The setters update those fields and the buttons' visibility later.
 */
package app.quota;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.qxds.mi.R;

import app.ui.DensityUtil;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;
import app.util.DebugLog;
import app.util.PrefsHelper;

import java.text.DecimalFormat;

/**
 * Views are only valid after setupViews has run; some fields are filled on one path only
 * (progressText, progressIcon and titleText on the fallback path, the layouts and banner on the
 * main path) and stay null on the other.
 */
public class MessageDialog extends Dialog {
	/**
	 * Read by the button wrappers at each click, so a listener set after construction still takes
	 * effect; null means clicks do nothing.
	 */
	public View.OnClickListener leftListener = null;
	public View.OnClickListener rightListener = null;
	public LinearLayout contentContainer;
	public ImageView bannerImage;
	public TextView progressText;
	public TextView titleText;
	public TextView messageText;
	public TextView valueText;
	public View leftButton;
	public View rightButton;
	public ImageView progressIcon;
	public ImageView closeButton;
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	public int topLayoutId;
	public int bottomLayoutId;
	/**
	 * Read from preferences in setupViews with 0 as the default: 0 places bottomLayout below
	 * topLayout, 1 swaps them, and any other value keeps the order from the layout file.
	 */
	public int layoutType;

	public MessageDialog(Context context, int progress, String message) {
		super(context);

		setupViews(context, progress, message);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so layoutNameId > 0 selects the main layout and
	 * anything else falls through to the fallback layout.
	 */
	public void setupViews(Context context, int progress, String message) {
		int dr = 0;
		int layoutNameId = getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 204), AltStringDecoder.decode(new byte[]{}, 109), getContext().getPackageName());
		layoutType = PrefsHelper.getInt(AltStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 118), dr);
		String log = AltStringDecoder.decode(new byte[]{}, 59) + layoutType + AltStringDecoder.decode(new byte[]{}, 36) + progress;
		DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 109), log);

		if(layoutNameId > 0) {
			RelativeLayout mainLayout = (RelativeLayout)(LayoutInflater.from(getContext()).inflate(layoutNameId, null));
			int containerId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 150), getContext().getPackageName());
			int bannerId = getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 84), getContext().getPackageName());
			contentContainer = (LinearLayout)mainLayout.findViewById(containerId);
			bannerImage = (ImageView)mainLayout.findViewById(bannerId);
			messageText = (TextView)mainLayout.findViewById(getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 191), getContext().getPackageName()));
			valueText = (TextView)mainLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 146), getContext().getPackageName()));
			leftButton = mainLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 103), AltStringDecoder.decode(new byte[]{}, 228), getContext().getPackageName()));
			rightButton = mainLayout.findViewById(getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 155), getContext().getPackageName()));
			closeButton = (ImageView)mainLayout.findViewById(getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 255), AltStringDecoder.decode(new byte[]{}, 171), getContext().getPackageName()));
			topLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 110), getContext().getPackageName());
			bottomLayoutId = getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 30), getContext().getPackageName());
			topLayout = (LinearLayout)mainLayout.findViewById(topLayoutId);
			bottomLayout = (LinearLayout)mainLayout.findViewById(bottomLayoutId);
			// Each case rebuilds the LayoutParams of one section so it sits 10 dp below the other;
			// a new params object replaces any rules the layout file had given that view.
			if(layoutType == 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, topLayoutId);
				params.topMargin = DensityUtil.dpToPx(context, 10f);
				bottomLayout.setLayoutParams(params);
			} else if(layoutType == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, bottomLayoutId);
				params.topMargin = DensityUtil.dpToPx(context, 10f);
				topLayout.setLayoutParams(params);
			}

			// The progress argument is divided by 100 before formatting, so 250 is passed to the
			// formatter as 2.5; zero or negative progress leaves valueText untouched.
			if(progress > 0) {
				final DecimalFormat formatter = new DecimalFormat(AltStringDecoder.decode(new byte[]{}, 253));
				if (valueText != null) {
					String format = formatter.format(progress / 100.0);
					format += StringDecoder.decode(new byte[]{}, 154);
					valueText.setText(format);
				}
			}

			// The message is shown as horizontally scrolling text with an unlimited repeat count
			// (-1); focus is requested so the text is the focused view when shown.
			if(message.length() > 0) {
				if(messageText != null) {
					messageText.setText(message);
					messageText.setHorizontallyScrolling(true);
					messageText.setMarqueeRepeatLimit(-1);
					messageText.setClickable(true);
					messageText.setFocusableInTouchMode(true);
					messageText.requestFocus();
					// Tapping re-requests focus, so the text becomes the focused view again after
					// focus has moved elsewhere.
					messageText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageText.setClickable(true);
							messageText.setFocusableInTouchMode(true);
							messageText.requestFocus();
						}
					});


				}
			}

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			// The wrapper forwards to whatever leftListener holds at click time rather than
			// capturing it now.
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(leftListener != null) {
						leftListener.onClick(v);
					}
				}
			});

			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(rightListener != null) {
						rightListener.onClick(v);
					}
				}
			});

			// Sizes come from the default display's metrics at construction time; a later rotation
			// does not re-run this layout code.
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			int barlogoWidth;
			int barlogoHeight = DensityUtil.dpToPx(getContext(), 60f);
			int maxHeight = DensityUtil.dpToPx(getContext(), 350f);

			String log1 = StringDecoder.decode(new byte[]{}, 56) + maxHeight
					+ StringDecoder.decode(new byte[]{}, 45) + screenWidth
					+ AltStringDecoder.decode(new byte[]{}, 193) + screenHeight;
			DebugLog.logDebug(AltStringDecoder.decode(new byte[]{}, 172), log1);

			// Landscape: the container is sized from the smaller of maxHeight and the screen
			// height. For example, with maxHeight 700 px, screenHeight 1080 px and barlogoHeight
			// 120 px, ctnHeight is 700, ctnWidth 580 and parentWidth 560 (580 minus the 10 dp gap,
			// taken here as 20 px).
			if(screenWidth > screenHeight) {
				int ctnHeight = (maxHeight > screenHeight) ? screenHeight : maxHeight;
				int ctnWidth = ctnHeight - barlogoHeight;
				int parentWidth = ctnWidth - (DensityUtil.dpToPx(getContext(), 10f));
				// The constructor takes width then height, so the container is ctnWidth wide and
				// parentWidth tall; the negative bottom margin of barlogoHeight shifts the centred
				// box within the parent.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ctnWidth, parentWidth);
				params.bottomMargin = -1 * barlogoHeight;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(params);

				String log3 = StringDecoder.decode(new byte[]{}, 153) + ctnHeight;
				DebugLog.logDebug(AltStringDecoder.decode(new byte[]{}, 9), log3);
				String log2 = StringDecoder.decode(new byte[]{}, 38) + barlogoHeight;
				DebugLog.logDebug(AltStringDecoder.decode(new byte[]{}, 199), log2);

				// Banner width is ctnHeight less twice 70 dp; with ctnHeight 700 px and 70 dp as
				// 140 px that gives 420 px, placed above the container and pulled down 34 dp so it
				// overlaps the container's top edge.
				barlogoWidth = DensityUtil.dpToPx(getContext(), 70f);
				int w = ctnHeight -(barlogoWidth * 2);
				RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(w, barlogoHeight);
				bannerParams.bottomMargin = DensityUtil.dpToPx(getContext(), -34f);
				bannerParams.topMargin = DensityUtil.dpToPx(getContext(), 10f);
				bannerParams.addRule(RelativeLayout.ABOVE, containerId);
				bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				bannerImage.setLayoutParams(bannerParams);

				// The close button is a 40 dp square to the right of the banner, so its position
				// depends on the banner's width set just above.
				int closeBtnSize = DensityUtil.dpToPx(getContext(), 40f);
				RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
				closeBtnParams.addRule(RelativeLayout.RIGHT_OF, bannerId);
				closeBtnParams.leftMargin = DensityUtil.dpToPx(getContext(), 10f);
				closeBtnParams.topMargin = DensityUtil.dpToPx(getContext(), 18f);
				closeButton.setLayoutParams(closeBtnParams);
			} else {
				barlogoWidth = DensityUtil.dpToPx(getContext(), 30f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
				params.rightMargin = barlogoWidth;
				params.leftMargin = barlogoWidth;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(params);

				barlogoWidth = DensityUtil.dpToPx(getContext(), 70f);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barlogoHeight);
				params.rightMargin = barlogoWidth;
				params.leftMargin = barlogoWidth;
				params.bottomMargin = DensityUtil.dpToPx(getContext(), -22f);
				params.addRule(RelativeLayout.ABOVE, containerId);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				bannerImage.setLayoutParams(params);
			}


			// The Dialog framework requires requestWindowFeature before setContentView, so this
			// must stay ahead of the next line.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(mainLayout, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// Removing the dim, the decor padding and the window background, then stretching the
			// window to match the parent, leaves only mainLayout visible, drawn over the full
			// screen.
			Window win = getWindow();
			if (win != null) {
				win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				win.getDecorView().setPadding(0, 0, 0, 0);
				win.setBackgroundDrawable(new ColorDrawable(0));
				win.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				win.setDimAmount(0f);
			}
		} else {
			final String name = context.getPackageName();
			int layoutResourceId;
			Window w = getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.CENTER);
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			w.setAttributes(lp);
			layoutResourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 40), AltStringDecoder.decode(new byte[]{}, 2), context.getPackageName());
			ViewGroup layout = (ViewGroup) (LayoutInflater.from(context).inflate(layoutResourceId, null));

			// This view is found through the generated R id rather than by name, so this layout
			// must contain that id or desc is null.
			TextView desc = (TextView) layout.findViewById(R.id.zvc);
			desc.setText(StringDecoder.decode(new byte[]{}, 167));
			setContentView(layout);
			this.getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 60), AltStringDecoder.decode(new byte[]{}, 242), name));
			DecimalFormat formatter = null;
			// The formatter is created only when there is progress to show; as in the main path,
			// the value is divided by 100 before formatting.
			if(progress > 0) {
				formatter = new DecimalFormat(AltStringDecoder.decode(new byte[]{}, 137));
				TextView tv = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 201), AltStringDecoder.decode(new byte[]{}, 87), context.getPackageName()));
				if (tv != null) {
					String format = formatter.format(progress / 100.0);
					format += StringDecoder.decode(new byte[]{}, 24);
					tv.setText(format);
				}
			}

			if(message.length() > 0) {
				TextView tv = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 167), context.getPackageName()));
				if (tv != null) {
					tv.setHorizontallyScrolling(true);
					tv.setMarqueeRepeatLimit(-1);
					tv.setClickable(true);
					tv.setFocusableInTouchMode(true);
					tv.requestFocus();
					tv.setText(message);
				}
			}

			// Only this path assigns progressText and progressIcon, so setProgress has a visible
			// effect only when the fallback layout is in use.
			progressText = (TextView)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 76), AltStringDecoder.decode(new byte[]{}, 3), context.getPackageName()));
			progressIcon = (ImageView)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 56), context.getPackageName()));

			ImageButton btn = (ImageButton) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 157), AltStringDecoder.decode(new byte[]{}, 177), context.getPackageName()));
			if(btn != null) {

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}

			leftButton = (View)findViewById(context.getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 167), AltStringDecoder.decode(new byte[]{}, 140), context.getPackageName()));
			if(leftButton != null) {
				leftButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(leftListener != null) {
							leftListener.onClick(v);
						}
					}
				});
			}
			// Both buttons start hidden; setLeftListener and setRightListener make them visible
			// again when given a non-null listener.
			leftButton.setVisibility(View.GONE);

			rightButton = (View)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 38), AltStringDecoder.decode(new byte[]{}, 182), context.getPackageName()));
			if(rightButton != null) {
				rightButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(rightListener != null) {
							rightListener.onClick(v);
						}
					}
				});
			}
			rightButton.setVisibility(View.GONE);

			// titleText is assigned only here, so setTitle changes nothing while the main layout
			// is in use.
			titleText = (TextView)findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 254), AltStringDecoder.decode(new byte[]{}, 2), context.getPackageName()));
		}
	}

	/**
	 * Does not call the superclass, so the window's own title is never set; an empty title is
	 * ignored and leaves the current text in place.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if(title.length() > 0) {
			if(titleText != null) titleText.setText(title);
		}
	}

	/**
	 * Visibility follows the listener: null hides the button and clears the field, so later clicks
	 * on it do nothing.
	 */
	public void setLeftListener(View.OnClickListener lis) {
		int nVis = View.VISIBLE;
		if(lis == null) {
			nVis = View.GONE;
		}

		leftButton.setVisibility(nVis);
		leftListener = lis;
	}

	public void setRightListener(View.OnClickListener lis) {
		int nVis = View.VISIBLE;
		if(lis == null) {
			nVis = View.GONE;
		}

		rightButton.setVisibility(nVis);
		rightListener = lis;
	}

	/**
	 * The value is treated as a fraction: (int)(progress * 100) truncates, so 0.256 shows 25.
	 * Values of zero or less, or a missing progressText, leave both views as they are.
	 */
	public void setProgress(float progress) {
		if(progress > 0 && progressText != null) {
			progressText.setText(AltStringDecoder.decode(new byte[]{}, 32) + (int)(progress * 100) + StringDecoder.decode(new byte[]{}, 126));
			progressText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}

}
