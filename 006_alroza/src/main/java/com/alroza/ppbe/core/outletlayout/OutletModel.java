package com.alroza.ppbe.core.outletlayout;

import com.alroza.ppbe.core.OutletImageGenerator;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.json.outlet.Outlets;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the properties read from one PDU, picks the best matching outlet layout from them, and
 * maps each outlet id to an image path.
 */
public class OutletModel {

	/* Scores used to pick the best matching outlet layout */
	static final int IDENTITY_SCORE = 10;
	static final int ATTRIBUTE_SCORE = 4;
	static final int FAILURE_LIMIT = 3;
	static final int WATT_SCORE = 3;
	static final int FIRMWARE_SCORE = 2;
	public static final String UNKNOWN_IMAGE_PATH = "img/outlets/unknown.png";
	public static final String UNKNOWN_IMAGE_NAME = "unknown.png";
	public static final String GENERATED_IMAGE_DIR = "img/outlets/generate/";
	public static final String PDU_IMAGE_DIR = "img/outlets/PDU%PDUID/";
	public static final int MAX_OUTLET_ID = 8;
	String modelName;
	int[] outletBanks;
	int bankCount;
	int watt;
	int va;
	int[] ratingVolt;
	int batteryCapacity;
	String firmwareVersion;
	String bankSerial;
	String outletBrand;
	/* Set when the matched layout is panel only */
	boolean panelOnly;
	/* Set when a property changed since the last layout refresh */
	boolean dirty = false;
	private final boolean isTemp;
	private final String source;
	/* Folder prefix of the outlet images */
	private String folder;
	/* Maps outlet id to an image path */
	private final HashMap<Integer, String> outletImages;
	/* Matching layout */
	private Layout layout;
	/* protect layout creation */
	private Object lock;
	private Timer timer;
	private TimerTask retryTask;
	private int failureCount;

	public OutletModel(String source, boolean isTemp, String folder) {
		this.source = source;
		this.isTemp = isTemp;
		this.folder = folder;
		this.lock = new Object();
		this.outletImages = new HashMap<Integer, String>();
		this.initDefaultImages();
		this.panelOnly = false;
	}

	/**
	 * Get the path to the main pdu image
	 */
	public String getOutletImagePath() {
		if (this.layout != null) {
			return this.folder + this.layout.getOutletImage();
		}
		// Falls back to unknown.png inside the current folder, not to UNKNOWN_IMAGE_PATH.
		return this.folder + UNKNOWN_IMAGE_NAME;
	}

	/**
	 * Relative path of images on this pdu
	 * 
	 * @param root
	 */
	public void setFolder(String root) {
		this.folder = root;
	}

	/**
	 * Automatically retry failed image creation
	 * 
	 * @param timer
	 */
	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * Set the firmware version on this PDU
	 * 
	 * @param version
	 */
	public void setFirmwareVersion(String version) {
		// A null version is ignored and the previous one kept; dirty is set only when the value
		// really changes.
		if (version != null && !version.equals(this.firmwareVersion)) {
			this.dirty = true;
			this.firmwareVersion = version;
		}
	}

	/**
	 * Set the model name
	 * 
	 * @param name
	 */
	public void setModelName(String name) {
		if (name != null) {
			// Trimmed before comparing, so a blank name becomes empty and refreshLayout treats it
			// as an unknown PDU.
			name = name.trim();
			if (!name.equals(this.modelName)) {
				this.dirty = true;
				this.modelName = name;
			}
		}
	}

	/**
	 * Set the array describing the outlets delegation to banks
	 * 
	 * @param banks
	 */
	public void setOutletBanks(int[] banks) {
		if (banks == null) {
			return;
		}
		if (!Arrays.equals(this.outletBanks, banks)) {
			this.dirty = true;
			this.outletBanks = banks;
		}
	}

	/**
	 * Set the banks count
	 * 
	 * @param count
	 */
	public void setBankCount(int count) {
		if (count != this.bankCount) {
			this.dirty = true;
			this.bankCount = count;
		}
	}

	/**
	 * Set the wattage of banks
	 * 
	 * @param watt
	 */
	public void setWatt(int watt) {
		if (watt != this.watt) {
			this.dirty = true;
			this.watt = watt;
		}
	}

	/**
	 * Set the VA rating of the device
	 * 
	 * @param va
	 */
	public void setVa(int va) {
		if (va != this.va) {
			this.dirty = true;
			this.va = va;
		}
	}

	/**
	 * Set the rated voltages of the device; a null array is ignored
	 * 
	 * @param volts
	 */
	public void setRatingVolt(int[] volts) {
		if (volts != null && !java.util.Arrays.equals(volts, this.ratingVolt)) {
			this.dirty = true;
			this.ratingVolt = volts;
		}
	}

	/**
	 * Set the battery total capacity of the device
	 * 
	 * @param capacity
	 */
	public void setBatteryCapacity(int capacity) {
		if (capacity != this.batteryCapacity) {
			this.dirty = true;
			this.batteryCapacity = capacity;
		}
	}

	/**
	 * Set Serial Number of the Outlet Banks
	 *
	 * @param bankSerial
	 */
	public void setBankSerial(String bankSerial) {
		if (bankSerial != null && !bankSerial.equals(this.bankSerial)) {
			this.dirty = true;
			this.bankSerial = bankSerial;
		}
	}

	/**
	 * Set Outlet Brand
	 *
	 * @param outletBrand
	 */
	public void setOutletBrand(String outletBrand) {
		if (outletBrand != null && !outletBrand.equals(this.outletBrand)) {
			this.dirty = true;
			this.outletBrand = outletBrand;
		}
	}

	/**
	 * failed to generate image?
	 */
	public void incrementFailureCount() {
		this.failureCount++;
	}

	/**
	 * failed too many times?
	 */
	public boolean hasTooManyFailures() {
		// True from the third failure on; failureCount is never reset in this class.
		return failureCount >= FAILURE_LIMIT;
	}

	/**
	 * Unknown device
	 */
	private void initDefaultImages() {
		// Covers ids 0 through MAX_OUTLET_ID inclusive, nine entries, overwriting any path already
		// stored for those ids.
		for (int counter = 0; counter <= MAX_OUTLET_ID; counter++) {
			this.outletImages.put(counter, UNKNOWN_IMAGE_PATH);
		}
	}

	/**
	 * Search for the best matching layout after any updates
	 */
	public void refreshLayout() {
		try {
			synchronized (this.lock) {
				/* Could not read */
				if (this.modelName == null) {
					// Leaves layout, images and dirty as they were, so the next refresh tries
					// again.
					this.panelOnly = false;
					return;
				}

				/* unknown pdu */
				if (this.modelName.isEmpty()) {
					this.panelOnly = false;
					this.layout = null;
					this.initDefaultImages();
					/* Up to date now */
					this.dirty = false;
					return;
				}

				Layout matching = null;

				/* Search for the layout among the known ones */
				Outlets outlets = Outlets.getInstance();
				if (outlets == null) {
					// Returns before the images are cleared, and dirty stays set.
					return;
				}
				// Cleared before matching; when a layout matches but source is null, the map gets
				// the default images.
				this.outletImages.clear();
				List<Layout> shapes = outlets.getLayout();
				int nearestMatch = 0;

				/* Figure out outlet arrangement */
				for (int i = 0; i < shapes.size(); i++) {
					// Only the first identity equal to the model name, ignoring case, scores, so a
					// layout without one scores 0. Example: identity 10 plus watt in range 3 plus
					// firmware at or above the lower bound 2 plus rank 1 gives 16.
					int topScore = 0;
					Layout shape = shapes.get(i);
					/* Find the pdu */
					for (String identity : shape.getIdentity()) {
						/* not PDU? */
						if (!identity.toLowerCase().equals(this.modelName.toLowerCase())) {
							continue;
						}
						topScore += IDENTITY_SCORE;
						if (shape.getWatt() != null && shape.getWatt().getBigger() != null
								&& shape.getWatt().getLess() != null) {
							int bigger = shape.getWatt().getBigger();
							int less = shape.getWatt().getLess();
							// getBigger acts as the inclusive lower bound and getLess as the
							// inclusive upper bound; both must be set.
							if (this.watt >= bigger && this.watt <= less) {
								topScore += WATT_SCORE;
							}
						}
						if (shape.getFirmwareVersion() != null) {
							if (shape.getFirmwareVersion().getBigger() != null) {
								String bigger = shape.getFirmwareVersion().getBigger();
								// Versions compare as strings, character by character, not
								// numerically; each bound met adds FIRMWARE_SCORE.
								if (this.firmwareVersion != null && this.firmwareVersion.compareTo(bigger) >= 0) {
									topScore += FIRMWARE_SCORE;
								}
							}
							if (shape.getFirmwareVersion().getLess() != null) {
								String less = shape.getFirmwareVersion().getLess();
								if (this.firmwareVersion != null && this.firmwareVersion.compareTo(less) <= 0) {
									topScore += FIRMWARE_SCORE;
								}
							}
						}
						if (shape.getRank() != null) {
							topScore += shape.getRank();
						}
						/* Found PDU */
						break;
					}
					/* Run off with the top score */
					if (topScore > nearestMatch) {
						// Strictly greater, so on a tie the earlier layout in the list keeps the
						// match.
						nearestMatch = topScore;
						matching = shapes.get(i);
					}
				}

				/* Found something? */
				if (nearestMatch != 0) {
					this.layout = matching;
					/* Images are only generated when there is a source */
					if (this.source != null) {
						/* Cancel any pending retry */
						if (this.timer != null && this.retryTask != null) {
							// Cancelled first so a retry scheduled for the previous layout does
							// not regenerate its images; clearing retryTask also lets the next
							// failure schedule a retry again.
							this.retryTask.cancel();
							this.timer.remove(retryTask);
							this.retryTask = null;
						}
						/* Generate the outlet images */
						generateOutletImages(this.layout);
					} else {
						this.initDefaultImages();
					}
					/* Note the exact model name */
					this.modelName = this.layout.getModelName();

					/* For convenience to know if all is blocked */
					if (this.layout.isPanelOnly() != null && this.layout.isPanelOnly()) {
						this.panelOnly = true;
					} else {
						this.panelOnly = false;
					}
				} else {
					/* Unknown device */
					this.panelOnly = false;
					this.layout = null;
					this.initDefaultImages();
				}
				/* Up to date now */
				this.dirty = false;
			}
		} catch (Exception e) {
			// An exception here leaves dirty set, so the next refresh searches again.
			Logger.println(e);
		}
	}

	public HashMap<Integer, String> getOutletImages() {
		// Returns the live map, which refreshLayout clears and refills.
		return this.outletImages;
	}

	public Layout getLayout() {
		return layout;
	}

	public String getModelName() {
		return modelName;
	}

	/**
	 * Whether the matched layout is panel only
	 */
	public boolean isPanelOnly() {
		return this.panelOnly;
	}

	public HashMap<Integer, OutletInfo> getOutlets() {
		// Keyed by outlet id; with duplicate ids the last outlet wins.
		HashMap<Integer, OutletInfo> result = new HashMap<Integer, OutletModel.OutletInfo>();
		if (this.layout != null) {
			for (Outlet outlet : this.layout.getOutlet()) {
				result.put(outlet.getId(), new OutletInfo(outlet));
				if (outlet.isNcl()) {
					Logger.println("A ncl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
				} else if (outlet.isSurgeOnly()) {
					Logger.println("A surge-only outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
				} else {
					Logger.println("A cl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
				}
			}
		}
		return result;
	}

	public HashMap<Integer, Integer> getNclBankMap() {
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		if (this.layout != null) {
			for (Outlet outlet : this.layout.getOutlet()) {
				if (outlet.isNcl()) {
					result.put(outlet.getId(), outlet.getBank());
					Logger.println("A ncl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
				}
			}
		}
		return result;
	}

	/**
	 * Generate the main image and an image for every outlet of the layout
	 * 
	 * @param outletLayout
	 */
	private void generateOutletImages(final Layout outletLayout) {
		String mainImageName = outletLayout.getOutletImage();
		try {
			OutletImageGenerator generator = new OutletImageGenerator(this.source, this.folder, mainImageName);
			generator.drawOutlets(outletLayout);

			/* All outlets will have an image with its id */
			List<Outlet> outlets = outletLayout.getOutlet();
			if (outlets != null) {
				for (Outlet outlet : outlets) {
					int id = outlet.getId();
					String identity = outlet.getDisplayName();
					int x = outlet.getX();
					int y = outlet.getY();
					// A "local" source gets a separate numbered image per outlet; any other source
					// has the number drawn on the main image at the outlet's x and y.
					if (this.source != null && this.source.equals("local")) {
						generator.createNumberedImage(id, identity);
					} else {
						generator.drawNumberOnImage(id, identity, x, y);
					}
					// The path uses the display name, not the id, so outlets sharing a display
					// name share one file.
					this.outletImages.put(id, this.folder + identity + ".png");
				}
			}

		} catch (IOException e) {
			/* Retry after 10 seconds */
			if (this.timer != null && (this.retryTask == null || !this.hasTooManyFailures())) {
				retryTask = new TimerTask() {
					@Override
					public void run() {
						synchronized (OutletModel.this.lock) {
							// A retry for a layout that has since been replaced does nothing.
							if (OutletModel.this.layout != outletLayout) {
								return;
							}
							incrementFailureCount();
							generateOutletImages(outletLayout);
						}
					}
				};
				// 10000 ms is ten seconds; the task runs on the timer thread, under this.lock.
				this.timer.schedule(retryTask, 10000L);
			}
			Logger.println(e);
		}
	}

	public class OutletInfo {
		private Outlet outlet;

		public OutletInfo(Outlet outlet) {
			this.outlet = outlet;
		}

		public boolean isNcl() {
			return outlet.isNcl();
		}

		public boolean isSurgeOnly() {
			return this.outlet.isSurgeOnly();
		}

		public int getOutletId() {
			return outlet.getId();
		}

		public int getBankId() {
			return outlet.getBank();
		}
	}

}
