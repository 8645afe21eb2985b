/*
 * Runs a payment channel that, once its SDK starts, offers an order through a MessageDialog whose
 * two buttons hand payment to the registered channels 10 and 11, plus a close control. doLogin
 * drives the flow: createDialog builds the dialog, bindOrderButton and bindPayButton wire the left
 * and right buttons, and the number of initialized target channels decides between showing the
 * dialog, paying directly or reporting -2. Showing the dialog, each button and the close control
 * send an analytics event built from PayFacade's temporary order info, the app identifier and
 * signature, and any JSON extras. Closing reports result 2 through onSdkResult.
 */
package com.order.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.c.zte.AnalyticsSdk;
import com.device.DeviceInfo;
import com.paybridge.NativePay;
import com.sdk.channel.BaseChannel;

import app.quota.MessageDialog;
import app.core.pay.quota.OrderInfo;
import app.quota.PayFacade;
import app.quota.PaySdkManager;
import app.util.DebugLog;
import app.util.PrefsHelper;
import sdk.bridge.runtime.SdkManager;

import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialization state lives in BaseChannel: isInitialized reads it and onInitialized sets it, and
 * both isAvailable and doLogin depend on it.
 */
public class OrderPayPopup extends BaseChannel {

	@Override
	public int getChannelType() {
		return 13;
	}

	@Override
	public String getChannelAppId() {
		return ByteStringDecoder.decode(new byte[]{}, 165);
	}

	@Override
	public int getChannelId() {
		return 2;
	}

	@Override
	public boolean isAvailable(Context context) {
		// The first successful call starts the SDK, registers this channel with the pay SDK and
		// marks it initialized, so later calls return true at once; a failed start changes
		// nothing, so the next call tries to start the SDK again.
		if (this.isInitialized()) {
			return true;
		} else {
			if (this.startSdk(context)) {
				PaySdkManager.getPaySdk().notifyPayChannel(this);
				this.onInitialized();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Builds the dialog from the current context with the order's amount and message and makes it
	 * non-cancelable, so back or outside taps cannot close it without a reported result. Returns
	 * null when the dialog has no window, before any control is bound or progress set.
	 */
	public final MessageDialog createDialog(OrderInfo orderInfo) {
		MessageDialog dialog = new MessageDialog(SdkManager.instance().getCurrentContext(), orderInfo.getAmount(), orderInfo.getMessage());
		dialog.setCancelable(false);
		dialog.setTitle(StringDecoder2.decode(new byte[]{}, 144));
		Window window = dialog.getWindow();
		if (null == window) return null;
		window = dialog.getWindow();
		// The close control is looked up by resource name in the app's package: an ImageButton is
		// tried first and, only when it is absent, an ImageView under another name, so either
		// layout gets the same close behaviour.
		ImageButton imgButton = ((ImageButton)window.findViewById(SdkManager.instance().getCurrentContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 72), ByteStringDecoder.decode(new byte[]{}, 172), DeviceInfo.getPackageName())));
		if (imgButton != null) {
			imgButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The analytics event is sent only when PayFacade holds non-empty temporary
					// order info; otherwise the click still reports the result and dismisses.
					HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, Object> customData = new HashMap<String, Object>();
						String appId = DeviceInfo.getAppIdentifier();
						customData.put(StringDecoder2.decode(new byte[]{}, 71), appId);
						String appKey = DeviceInfo.getAppSignature();
						customData.put(ByteStringDecoder.decode(new byte[]{}, 156), appKey);
						// Selected order entries are copied into the event under decoded keys; a
						// missing entry is stored as null, which HashMap accepts. The second and
						// fourth reads below use the same decoded key, so those two event entries
						// carry the same value.
						Object firstValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 146));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 72), firstValue);
						Object secondValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 87));
						customData.put(StringDecoder2.decode(new byte[]{}, 101), secondValue);
						Object thirdValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 217));
						customData.put(StringDecoder2.decode(new byte[]{}, 204), thirdValue);
						Object fourthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 87));
						customData.put(StringDecoder2.decode(new byte[]{}, 243), fourthValue);
						Object fifthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 252));
						customData.put(StringDecoder2.decode(new byte[]{}, 29), fifthValue);
						Object sixthValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 113));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 23), sixthValue);
						// Extras hold a JSON string whose parsed entries are merged last, so they
						// overwrite any fixed entry with the same key; a parse failure is only
						// logged and the event is still sent without them.
						String extras = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 205));
						if (extras != null && extras.length() > 0) {
							try {
								Map<String, Object> dataMap = PrefsHelper.parseJsonMap(extras);
						    	customData.putAll(dataMap);
						    } catch (Exception e) {
						    	String ed = ByteStringDecoder.decode(new byte[]{}, 145) + e.toString();
								DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 157), ed);
						    }
						}
						AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), ByteStringDecoder.decode(new byte[]{}, 131), customData);
					}
					// Result 2 is reported whether or not analytics ran, and the dialog is
					// dismissed after the callback returns.
					orderInfo.setResult( 2);
					OrderPayPopup.this.onSdkResult(orderInfo);
					dialog.dismiss();
				}
			});
		} else {
			window = dialog.getWindow();
			// Fallback when no ImageButton exists; if the ImageView is missing too, the dialog
			// gets no close handler at all.
			ImageView secondButton = ((ImageView)window.findViewById(SdkManager.instance().getCurrentContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 237), ByteStringDecoder.decode(new byte[]{}, 245), DeviceInfo.getPackageName())));
			DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 68));
			if (secondButton != null) {
				secondButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 39), ByteStringDecoder.decode(new byte[]{}, 120));
						HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
						if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
							HashMap<String, Object> customData = new HashMap<String, Object>();
							String appId = DeviceInfo.getAppIdentifier();
							customData.put(StringDecoder2.decode(new byte[]{}, 126), appId);
							String appKey = DeviceInfo.getAppSignature();
							customData.put(ByteStringDecoder.decode(new byte[]{}, 203), appKey);
							// Same event as the ImageButton branch, but its keys are read through
							// other decoded strings, so both branches must be changed together.
							Object firstValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 172));
							customData.put(ByteStringDecoder.decode(new byte[]{}, 75), firstValue);
							Object secondValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 164));
							customData.put(StringDecoder2.decode(new byte[]{}, 111), secondValue);
							Object thirdValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 13));
							customData.put(StringDecoder2.decode(new byte[]{}, 236), thirdValue);
							Object fourthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 93));
							customData.put(StringDecoder2.decode(new byte[]{}, 70), fourthValue);
							Object fifthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 50));
							customData.put(StringDecoder2.decode(new byte[]{}, 186), fifthValue);
							Object sixthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 92));
							customData.put(ByteStringDecoder.decode(new byte[]{}, 19), sixthValue);
							String extras = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 221));
							if (extras != null && extras.length() > 0) {
								try {
									Map<String, Object> dataMap = PrefsHelper.parseJsonMap(extras);
							    	customData.putAll(dataMap);
							    } catch (Exception e) {
							    	String ed = StringDecoder2.decode(new byte[]{}, 2) + e.toString();
									DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 21), ed);
							    }
							}
							AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 62), customData);
						}
						// As in the other branch, result 2 is reported before dismissal, whatever
						// happened with analytics.
						orderInfo.setResult( 2);
						OrderPayPopup.this.onSdkResult(orderInfo);
						dialog.dismiss();
					}
				});
			}
		}

		// Progress is taken from the order and applied last, and only to a dialog that had a
		// window.
		dialog.setProgress(orderInfo.getProgress());

		return dialog;
	}

	/**
	 * Wires the dialog's right button to channel 10. Returns false without touching the dialog
	 * when that channel is not registered or not initialized; doLogin uses the result to choose
	 * between dialog, direct pay and failure.
	 */
	public final boolean bindPayButton(final MessageDialog payDialog, final OrderInfo orderInfo) {
		BaseChannel payChannel = PaySdkManager.getPaySdk().findChannel(10);
		if (payChannel != null && payChannel.isInitialized()) {
			// Sets channel 10's result listener so any result it reports dismisses this dialog;
			// the null check guards that dismissal.
			payChannel.setResultListener(new ResultListener() {
				@Override
				public void onResult(OrderInfo payInfo) {
					if (payDialog != null) {
						payDialog.dismiss();
					}
				}
			});
			// A new OrderInfo is built from the order's map form and given status 2 and channel
			// 10; the request reads type, amount, status, product and callback from it, but the
			// message from the original orderInfo.
			HashMap<String, String> orderInfoMap = OrderInfo.toMap(orderInfo);
		   	final OrderInfo payInfo = new OrderInfo(orderInfoMap);
			payInfo.setStatus(2);
			payInfo.setChannelId(10);
			payDialog.setRightListener(new View.OnClickListener() {
				public void onClick(View v) {
					Map<String, Object> info = new HashMap<String, Object>();
					info.put(ByteStringDecoder.decode(new byte[]{}, 140), payInfo.getPayType());
					info.put(StringDecoder2.decode(new byte[]{}, 136), payInfo.getAmount());
					info.put(ByteStringDecoder.decode(new byte[]{}, 169), orderInfo.getMessage());
					info.put(StringDecoder2.decode(new byte[]{}, 93), payInfo.getStatus());
					info.put(StringDecoder2.decode(new byte[]{}, 27), payInfo.getProductId());
					info.put(ByteStringDecoder.decode(new byte[]{}, 222), payInfo.getCallbackUrl());
					// Extras are added after the fixed fields, so an extra whose key matches one
					// of them replaces it in the request.
					HashMap<String, Object> otherExtras = payInfo.getExtras();
		       		if (otherExtras != null && !otherExtras.isEmpty()) {
		       			for (String key : otherExtras.keySet()) {
		       				info.put(key, otherExtras.get(key));
		       			}
		       		}
					// The pay request is sent before the analytics event, so the temporary order
					// info read next is whatever PayFacade holds after orderPay returns.
					PayFacade.getInstance().orderPay(info);

					HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, Object> customData = new HashMap<String, Object>();
						String appId = DeviceInfo.getAppIdentifier();
						customData.put(StringDecoder2.decode(new byte[]{}, 217), appId);
						String appKey = DeviceInfo.getAppSignature();
						customData.put(ByteStringDecoder.decode(new byte[]{}, 83), appKey);
						Object firstValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 231));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 109), firstValue);
						Object secondValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 24));
						customData.put(StringDecoder2.decode(new byte[]{}, 129), secondValue);
						Object thirdValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 200));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 41), thirdValue);
						Object fourthValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 107));
						customData.put(StringDecoder2.decode(new byte[]{}, 252), fourthValue);
						Object fifthValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 91));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 98), fifthValue);
						// Unlike the close events, this event also records the chosen channel id
						// as a string, here "10".
						String channelId = String.valueOf(10);
						customData.put(ByteStringDecoder.decode(new byte[]{}, 80), channelId);
						String extras = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 226));
						if (extras != null && extras.length() > 0) {
							try {
								Map<String, Object> dataMap = PrefsHelper.parseJsonMap(extras);
						    	customData.putAll(dataMap);
						    } catch (Exception e) {
						    	String ed = ByteStringDecoder.decode(new byte[]{}, 32) + e.toString();
								DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 116), ed);
						    }
						}
						AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), ByteStringDecoder.decode(new byte[]{}, 244), customData);
					}
				}
			});
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirrors bindPayButton for channel 11 and the left button, with its own decoded keys; returns
	 * false, leaving the dialog untouched, when channel 11 is missing or not initialized.
	 */
	public final boolean bindOrderButton(final MessageDialog orderDialog, final OrderInfo orderInfo) {
		BaseChannel payChannel = PaySdkManager.getPaySdk().findChannel(11);
		if (payChannel != null && payChannel.isInitialized()) {
			// Any result reported by channel 11 dismisses this dialog.
			payChannel.setResultListener(new ResultListener() {
				@Override
				public void onResult(OrderInfo payInfo) {
					if (orderDialog != null) {
						orderDialog.dismiss();
					}
				}
			});
			HashMap<String, String> orderInfoMap = OrderInfo.toMap(orderInfo);
		   	// Built from the order's map form and given status 2 and channel 11, while the message
		   	// comes from the original orderInfo.
		   	final OrderInfo payInfo = new OrderInfo(orderInfoMap);
			payInfo.setStatus(2);
			payInfo.setChannelId(11);
			orderDialog.setLeftListener(new View.OnClickListener() {
				public void onClick(View v) {
					Map<String, Object> info = new HashMap<String, Object>();
					info.put(ByteStringDecoder.decode(new byte[]{}, 231), payInfo.getPayType());
					info.put(StringDecoder2.decode(new byte[]{}, 181), payInfo.getAmount());
					info.put(ByteStringDecoder.decode(new byte[]{}, 91), orderInfo.getMessage());
					info.put(ByteStringDecoder.decode(new byte[]{}, 30), payInfo.getStatus());
					info.put(StringDecoder2.decode(new byte[]{}, 23), payInfo.getProductId());
					info.put(StringDecoder2.decode(new byte[]{}, 141), payInfo.getCallbackUrl());
					HashMap<String, Object> otherExtras = payInfo.getExtras();
		       		if (otherExtras != null && !otherExtras.isEmpty()) {
		       			for (String key : otherExtras.keySet()) {
		       				info.put(key, otherExtras.get(key));
		       			}
		       		}
					// As with the right button, the request goes out first and the event reads the
					// temporary order info afterwards.
					PayFacade.getInstance().orderPay(info);

					HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, Object> customData = new HashMap<String, Object>();
						String appId = DeviceInfo.getAppIdentifier();
						customData.put(StringDecoder2.decode(new byte[]{}, 154), appId);
						String appKey = DeviceInfo.getAppSignature();
						customData.put(ByteStringDecoder.decode(new byte[]{}, 62), appKey);
						Object firstValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 6));
						customData.put(StringDecoder2.decode(new byte[]{}, 73), firstValue);
						Object secondValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 108));
						customData.put(StringDecoder2.decode(new byte[]{}, 127), secondValue);
						Object thirdValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 57));
						customData.put(StringDecoder2.decode(new byte[]{}, 175), thirdValue);
						Object fourthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 150));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 138), fourthValue);
						Object fifthValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 152));
						customData.put(ByteStringDecoder.decode(new byte[]{}, 192), fifthValue);
						// The event records "11" as the chosen channel id.
						String channelId = String.valueOf(11);
						customData.put(StringDecoder2.decode(new byte[]{}, 241), channelId);
						String extras = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 196));
						if (extras != null && extras.length() > 0) {
							try {
								Map<String, Object> dataMap = PrefsHelper.parseJsonMap(extras);
						    	customData.putAll(dataMap);
						    } catch (Exception e) {
						    	String ed = StringDecoder2.decode(new byte[]{}, 78) + e.toString();
								DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 148), ed);
						    }
						}
						AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), ByteStringDecoder.decode(new byte[]{}, 105), customData);
					}
				}
			});
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void doLogin(Activity activity, final OrderInfo orderInfo) {
		// Without a started SDK no dialog is built; result -2 is reported at once.
		if (!isInitialized()) {
			orderInfo.setResult( -2 );
			this.onSdkResult(orderInfo);
			return;
		}

		// The dialog must exist before the bind calls attach listeners to it. Both binds always
		// run, so every initialized target channel gets its dismiss listener even when the dialog
		// is never shown.
		final MessageDialog dialog = this.createDialog(orderInfo);
		boolean hasOrderButton = this.bindOrderButton(dialog, orderInfo);
		boolean hasPayButton = this.bindPayButton(dialog, orderInfo);
		// Both true shows the dialog and sends a display event; exactly one true, e.g. order true
		// and pay false, pays directly through channel 11 (or 10 in the reverse case); both false
		// reports -2.
		if (hasOrderButton && hasPayButton) {
			dialog.show();

			// Display event, built the same way as the button events but without a channel id.
			HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
			if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
				HashMap<String, Object> customData = new HashMap<String, Object>();
				String appId = DeviceInfo.getAppIdentifier();
				customData.put(ByteStringDecoder.decode(new byte[]{}, 91), appId);
				String appKey = DeviceInfo.getAppSignature();
				customData.put(StringDecoder2.decode(new byte[]{}, 71), appKey);
				Object firstValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 1));
				customData.put(StringDecoder2.decode(new byte[]{}, 188), firstValue);
				Object secondValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 50));
				customData.put(StringDecoder2.decode(new byte[]{}, 122), secondValue);
				Object thirdValue = orderTempInfo.get(ByteStringDecoder.decode(new byte[]{}, 165));
				customData.put(StringDecoder2.decode(new byte[]{}, 243), thirdValue);
				Object fourthValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 206));
				customData.put(StringDecoder2.decode(new byte[]{}, 207), fourthValue);
				Object fifthValue = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 247));
				customData.put(ByteStringDecoder.decode(new byte[]{}, 227), fifthValue);
				String extras = orderTempInfo.get(StringDecoder2.decode(new byte[]{}, 47));
				if (extras != null && extras.length() > 0) {
					try {
						Map<String, Object> dataMap = PrefsHelper.parseJsonMap(extras);
				    	customData.putAll(dataMap);
				    } catch (Exception e) {
				    	String ed = ByteStringDecoder.decode(new byte[]{}, 6) + e.toString();
						DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 157), ed);
				    }
				}
				AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), ByteStringDecoder.decode(new byte[]{}, 201), customData);
			}
		} else if (hasOrderButton || hasPayButton) {
			// Only one channel is usable: pay through it directly instead of showing the dialog
			NativePay.startPay(orderInfo.getPayType(),
						   	orderInfo.getAmount(),
						   	hasOrderButton ? 11 : 10,
						   	orderInfo.getProductId(),
						   	orderInfo.getCallbackUrl());
		} else {
			// Neither target channel is initialized, so the built dialog is never shown and the
			// same -2 result as the uninitialized path is reported.
			orderInfo.setResult( -2 );
			this.onSdkResult(orderInfo);
		}
	}

}
