/*
 * Builds toasts from XML elements and answers two checks about them: whether a toast is of a named
 * element type, and whether a toast class may be shown again yet. parseToast picks a concrete
 * class from the current element name and lets that class's constructor read the parser.
 * matchesToastType maps the same names back to classes with instanceof checks. canShow compares
 * the store's last-shown time for a toast family with that family's interval in days. The name
 * lists in parseToast and matchesToastType must stay in step, or a toast parsed under one name
 * would not match that name.
 */
package com.daltedex.presentation.service.toast;

import com.daltedex.presentation.action.TimeSource;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class creates a {@link PresentToast} according to a parsed XML page.
 */
public class ToastFactory {

	/**
	 * Reads the name of the element the parser is on, so the parser should sit on the toast's
	 * start tag. An unlisted name gives null, and so does a constructor that throws
	 * IllegalArgumentException, so callers must handle a null result.
	 */
	public static PresentToast parseToast(XmlPullParser parser) {
		PresentToast newToast = null;
		try {
			String type = parser.getName();
			if (type.equals("statusbarToast")) {
				newToast = new StatusbarToast(parser);
			} else if (type.equals("toolbarToast")) {
				newToast = new ToolbarToast(parser);
			} else if (type.equals("nextWordToast")) {
				newToast = new NextWordToast(parser);
			} else if (type.equals("cloudInputToast")) {
				newToast = new CloudInputToast(parser);
			} else if (type.equals("startupToast")) {
				newToast = new StartupToast(parser);
			} else if (type.equals("dummyToast")) {
				newToast = new DummyToast(parser);
			} else if (type.equals("fullscreenToast")) {
				newToast = new FullscreenToast(parser);
			} else if (type.equals("extensionStaticToast")) {
				newToast = new ExtensionStaticToast(parser);
			} else if (type.equals("guidePointsToast")) {
				newToast = new GuidePointsToast(parser);
			} else if (type.equals("desktopShortcutToast")) {
				newToast = new DesktopShortcutToast(parser);
			} else if (type.equals("popupToast")) {
				newToast = new PopupToast(parser);
			} else if (type.equals("backgroundImageToast")) {
				newToast = new BackgroundImageToast(parser);
			} else if (type.equals("freecallHangupToast")) {
				newToast = new FreecallHangupToast(parser);
			} else if (type.equals("visualKeyboardDummyToast")) {
				newToast = new VisualKeyboardDummyToast(parser);
			} else if (type.equals("voipSetNetworkToast")) {
				newToast = new VoipSetNetworkToolbarToast(parser);
			} else if (type.equals("skinToolBarToast")) {
				newToast = new SkinToolbarToast(parser);
			} else if (type.equals("toolbarAdsToast")) {
				newToast = new ToolbarAdsToast(parser);
			} else if (type.equals("strategyToast")) {
				newToast = new StrategyToast(parser);
			} else if (type.equals("exitAppToast")) {
				newToast = new ExitAppToast(parser);
			} else if (type.equals("switchPageToast")) {
				newToast = new SwitchPageToast(parser);
			} else if (type.equals("balloonToast")) {
				newToast = new BalloonToast(parser);
			}
		} catch (IllegalArgumentException e) {
			newToast = null;
		}
		return newToast;
	}

	/**
	 * Uses instanceof, so an instance of a subclass of the named class also matches. A null
	 * current gives false, and so does any name not listed.
	 */
	public static boolean matchesToastType(String expected, PresentToast current) {
		if (expected.equals("statusbarToast")) {
			return current instanceof StatusbarToast;
		} else if (expected.equals("toolbarToast")) {
			return current instanceof ToolbarToast;
		} else if (expected.equals("nextWordToast")) {
			return current instanceof NextWordToast;
		} else if (expected.equals("cloudInputToast")) {
			return current instanceof CloudInputToast;
		} else if (expected.equals("startupToast")) {
			return current instanceof StartupToast;
		} else if (expected.equals("dummyToast")) {
			return current instanceof DummyToast;
		} else if (expected.equals("fullscreenToast")) {
			return current instanceof FullscreenToast;
		} else if (expected.equals("extensionStaticToast")) {
			return current instanceof ExtensionStaticToast;
		} else if (expected.equals("guidePointsToast")) {
			return current instanceof GuidePointsToast;
		} else if (expected.equals("desktopShortcutToast")) {
			return current instanceof DesktopShortcutToast;
		} else if (expected.equals("popupToast")) {
			return current instanceof PopupToast;
		} else if (expected.equals("backgroundImageToast")) {
			return current instanceof BackgroundImageToast;
		} else if (expected.equals("freecallHangupToast")) {
			return current instanceof FreecallHangupToast;
		} else if (expected.equals("visualKeyboardDummyToast")) {
			return current instanceof VisualKeyboardDummyToast;
		} else if (expected.equals("voipSetNetworkToast")) {
			return current instanceof VoipSetNetworkToolbarToast;
		} else if (expected.equals("skinToolBarToast")) {
			return current instanceof SkinToolbarToast;
		} else if (expected.equals("toolbarAdsToast")) {
			return current instanceof ToolbarAdsToast;
		} else if (expected.equals("strategyToast")) {
			return current instanceof StrategyToast;
		} else if (expected.equals("exitAppToast")) {
			return current instanceof ExitAppToast;
		} else if (expected.equals("switchPageToast")) {
			return current instanceof SwitchPageToast;
		} else if (expected.equals("balloonToast")) {
			return current instanceof BalloonToast;
		}
		return false;
	}

	// Interval is in days; -1 means no limit
	public static boolean canShow(Class<? extends PresentToast> toastClazz) {
		long now = TimeSource.now();
		int currentInterval;
		long lastShownTimestamp;
		PresentStore storage = PresentManager.getInstance().getStore();
		// Chooses the stored interval and last-shown time by toast family. isAssignableFrom also
		// admits subclasses of each family. A class outside the toolbar, statusbar and startup
		// families returns false.
		if (ToolbarToast.class.isAssignableFrom(toastClazz)) {
			currentInterval = storage.getToolbarIntervalDays();
			// ToolbarToast.onShown writes the toolbar last-shown time that is read here.
			lastShownTimestamp = storage.getToolbarLastShown();
		} else if (StatusbarToast.class.isAssignableFrom(toastClazz)) {
			currentInterval = storage.getStatusbarIntervalDays();
			lastShownTimestamp = storage.getStatusbarLastShown();
		} else if (StartupToast.class.isAssignableFrom(toastClazz)) {
			currentInterval = storage.getStartupIntervalDays();
			lastShownTimestamp = storage.getStartupLastShown();
		} else {
			return false;
		}
		// Multiplying by the long literal keeps the day count from overflowing int. For example,
		// with an interval of 2 days and a last showing at 1,000 ms, showing is allowed from 1,000
		// + 172,800,000 = 172,801,000 ms onward.
		return currentInterval == -1 || now >= lastShownTimestamp + currentInterval * 86400000L;
	}

}
