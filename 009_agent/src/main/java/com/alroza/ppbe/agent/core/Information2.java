/*
 * Holds the agent's in-memory device information: the DeviceState tree (test result, calibration,
 * buzzer and indicator tests, clock sync and communication flags), user diagnostics and test
 * history records, and a power-event flag. The DeviceState tree is saved to and loaded from
 * etc/agent/information.xml through a Persist callback handed to PersistHelper. store() writes one
 * device element whose children each nested class fills with its own store, and restore() walks
 * the same element names back. The other methods answer small queries: uptime from the boot time
 * kept in the preference database, hibernate support from the OS feature layer, the local IP
 * address, and the command scripts under extcmd/.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.FileFilter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Information2 {

    /**
     * Fetched from the Spring context when an Information2 is constructed, so the context must
     * exist before then; getUptimeHundredths reads the boot time through it on every call.
     */
    private DbSystemPreferenceService dbSystemPreferenceService =
                                                              SpringUtilAgent
                                                              .getBean(DbSystemPreferenceService.class);

    /**
     * Relative path, so it resolves against the process working directory; store() and restore()
     * both use it with the root element name "information".
     */
    private static final String informationFile = "etc/agent/information.xml";

    /**
     * Set in the constructor body, which runs after every field initialiser, including persist;
     * persist reads this field only when store or restore is called, by which time it is set.
     */
    final DeviceState state;

    /**
     * The test the user started and how far it is (testType 1: battery test, 2: runtime
     * calibration), with the last result and date of each.
     */
    public final Diagnostics diagnostics = new Diagnostics();

    /**
     * The last regular test (with the runtime it measured, in seconds) and the last battery test.
     */
    public final TestHistory testHistory = new TestHistory();

    private final PowerEventState powerEventState = new PowerEventState();

    Information2() {
        state = new DeviceState();
    }

    /**
     * Delegates to the shared LocalNetworkInfo instance; the empty-string start value is always
     * overwritten by the next line.
     */
    String getLocalIp() {
        String address = "";
        address = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        return address;
    }

    public DeviceState getState() {
        return state;
    }

    public Diagnostics getDiagnosticsConfig() {
        return diagnostics;
    }

    public PowerEventState getPowerEventState() {
        return powerEventState;
    }

    /**
     * Elapsed milliseconds since the stored boot time, divided by 10 with integer truncation:
     * 65,437 ms since boot gives 6,543 hundredths. The preference record is fetched again on every
     * call.
     */
    public long getUptimeHundredths() {
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        return (System.currentTimeMillis() - dbSystemPreference.getBootTime()) / 10;
    }

    public boolean isHibernateSupported() {
        return FeatureFactory.getFeature().isHibernateSupport();
    }

    /**
     * Returns the names of the script files directly inside extcmd/ that this OS can run: .cmd or
     * .bat on Windows, .sh on Linux and macOS, matched case-insensitively so RUN.BAT counts.
     * Returns null, not an empty array, when the OS is none of these or when listFiles returns
     * null because the directory is missing or cannot be read; the order is whatever listFiles
     * gives, which is unspecified.
     */
    public String[] listCommandScripts() {
        File scriptdir = new File("extcmd/");
        String osname = System.getProperty("os.name").toLowerCase();
        File[] scripts = null;
        if (OperationSystem.isWindows()) {
            scripts = scriptdir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Subdirectories are excluded even when their names end in a matching suffix.
                    return file.isFile()
                           && (file.getName().toLowerCase().endsWith(".cmd") || file.getName()
                               .toLowerCase().endsWith(".bat"));
                }
            });
        } else if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
            scripts = scriptdir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    return file.isFile() && file.getName().toLowerCase().endsWith(".sh");
                }
            });
        }

        String[] result = null;
        if (scripts != null) {
            result = new String[scripts.length];
            for (int i = 0; i < scripts.length; i++) {
                result[i] = scripts[i].getName();
            }
        }
        return result;
    }

    /**
     * Writes a fresh snapshot of the DeviceState tree via the persist callback below; the file and
     * root element names must match the ones restore() uses.
     */
    void store() {
        new PersistHelper(informationFile, "information").store(persist);
    }

    /**
     * Reads the file back into the existing state objects; elements absent from the file leave the
     * current values unchanged.
     */
    void restore() {
        new PersistHelper(informationFile, "information").restore(persist);
    }

    /**
     * Bridges PersistHelper and DeviceState: store nests everything under one device element, and
     * restore hands each device child it finds to DeviceState.restore, so several device elements
     * would be applied in document order, with later ones overwriting earlier ones.
     */
    private Persist persist = new Persist() {

        public void store(Node root, Document doc) {
            try {
                Element deviceElement = doc.createElement("device");
                root.appendChild(deviceElement);
                state.store(deviceElement, doc);
            } catch (DOMException e) {
                // A DOM failure is logged and swallowed, so store() still returns normally, and
                // any elements already appended stay in the document.
                Logger.println(4, e.getMessage() + " at class:Information");
            }
        }

        public void restore(Node root) {
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeName().equals("device")) {
                    state.restore(node);
                }
            }
        }
    };

    /**
     * Inner, non-static class, so each instance needs an enclosing Information2; the Information2
     * constructor creates the one in use. mode holds one of the STATE_ constants and starts at
     * STATE_IDLE; phase starts at 0.
     */
    public class DeviceState {

        public static final int TEST_TYPE_A = 0;
        public static final int TEST_TYPE_B = 1;
        public static final int TEST_TYPE_C = 2;
        public static final int TEST_TYPE_D = 3;
        public static final int TEST_TYPE_E = 4;

        public static final int STATE_IDLE = 0;
        public static final int STATE_RUNNING = 1;
        public static final int STATE_DONE = 2;

        final TestResult testResult;
        final CalibrationTest calibrationTest;
        final BuzzerTest buzzerTest;
        /**
         * indicatorTest reuses the BuzzerTest type but is a separate object with its own flag and
         * result.
         */
        final BuzzerTest indicatorTest;

        int mode;
        int phase;
        private boolean calibrating;

        final ClockSync clockSync;

        final CommunicationState communicationState;

        DeviceState() {
            mode = STATE_IDLE;
            phase = 0; // Reset Phase
            calibrating = false;
            testResult = new TestResult();
            calibrationTest = new CalibrationTest();
            buzzerTest = new BuzzerTest();
            indicatorTest = new BuzzerTest();
            clockSync = new ClockSync();
            communicationState = new CommunicationState();
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setPhase(int phase) {
            this.phase = phase;
        }

        public TestResult getTestResult() {
            return testResult;
        }

        public CalibrationTest getCalibrationTest() {
            return calibrationTest;
        }

        public BuzzerTest getBuzzerTest() {
            return buzzerTest;
        }

        public BuzzerTest getIndicatorTest() {
            return indicatorTest;
        }

        public ClockSync getClockSync() {
            return clockSync;
        }

        public CommunicationState getCommunicationState() {
            return communicationState;
        }

        public void setCalibrating(boolean calibrating) {
            this.calibrating = calibrating;
        }

        public boolean isCalibrating() {
            return calibrating;
        }

        /**
         * Appends test, calibrate, buzzer, indicator and syncUpsClock children in that order, then
         * has each test object write its own result and date inside its element.
         */
        void store(Node root, Document doc) {
            Element testResultElement = doc.createElement("test");
            Element calibrateElement = doc.createElement("calibrate");
            Element buzzerTestElement = doc.createElement("buzzer");
            Element indicatorTestElement = doc.createElement("indicator");
            Element clockSyncElement = doc.createElement("syncUpsClock");

            root.appendChild(testResultElement);
            root.appendChild(calibrateElement);
            root.appendChild(buzzerTestElement);
            root.appendChild(indicatorTestElement);
            root.appendChild(clockSyncElement);

            testResult.store(testResultElement, doc);
            calibrationTest.store(calibrateElement, doc);
            buzzerTest.store(buzzerTestElement, doc);
            indicatorTest.store(indicatorTestElement, doc);
        }

        /**
         * Matches children by element name, so their order in the file does not matter; unknown
         * names, syncUpsClock and whitespace text nodes are ignored, and a repeated name is
         * restored again so the last one wins.
         */
        void restore(Node root) {
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                String name = node.getNodeName();

                if (name.equals("test")) {
                    testResult.restore(node);
                } else if (name.equals("calibrate")) {
                    calibrationTest.restore(node);
                } else if (name.equals("buzzer")) {
                    buzzerTest.restore(node);
                } else if (name.equals("indicator")) {
                    indicatorTest.restore(node);
                }
            }
        }

        /**
         * Base record for a device test: result holds one of the RESULT_ codes and date a long
         * timestamp, both starting at RESULT_OK and 0. detail is optional and stays null until
         * setDetail is called.
         */
        public class TestResult {

            public static final int RESULT_OK = 0;
            public static final int RESULT_WARN = 1;
            public static final int RESULT_FAIL = 2;
            public static final int RESULT_ABORT = 3;
            public static final int RESULT_TIMEOUT = 4;
            public static final int RESULT_ERROR = 4;
            public static final int RESULT_BUSY = 5;
            public static final int RESULT_DENIED = 5;
            public static final int RESULT_SKIPPED = 6;
            public static final int RESULT_PENDING = 7;
            public static final int RESULT_UNKNOWN = 7;
            public static final int RESULT_MAX = 8;

            public static final int STEP_START = 0;
            public static final int STEP_RUN = 1;
            public static final int STEP_WAIT = 2;
            public static final int STEP_CHECK = 3;
            public static final int STEP_FINISH = 4;
            public static final int STEP_RETRY = 5;
            public static final int STEP_HOLD = 6;
            public static final int STEP_RESET = 7;
            public static final int STEP_END = 8;

            int result;
            long date;
            com.alroza.ppbe.agent.core.state.OutletStateMapper detail;

            TestResult() {
                result = RESULT_OK;
                date = 0L;
            }

            public int result() {
                return result;
            }

            public long getDate() {
                return date;
            }

            /**
             * Null-safe: with no detail set, isDetailSet reports false and getDetailCode reports
             * 0, so callers need not null-check getDetail() first.
             */
            public boolean isDetailSet() {
                return detail == null ? false : detail.isActive();
            }

            public int getDetailCode() {
                return detail == null ? 0 : detail.getDisplayState();
            }

            public com.alroza.ppbe.agent.core.state.OutletStateMapper getDetail() {
                return detail;
            }

            public void setDetail(com.alroza.ppbe.agent.core.state.OutletStateMapper state) {
                detail = state;
            }

            /**
             * Writes both values as decimal text, e.g. result 2 becomes the text "2" inside the
             * result element; only result and date are written, detail is not.
             */
            void store(Node root, Document doc) {
                try {
                    Element resultElemnet = doc.createElement("result");
                    Element dateElemnet = doc.createElement("date");

                    root.appendChild(resultElemnet);
                    root.appendChild(dateElemnet);

                    resultElemnet.setTextContent(String.valueOf(result));
                    dateElemnet.setTextContent(String.valueOf(date));
                } catch (DOMException e) {
                    Logger.println(4, e.getMessage() + " at class:Information");
                }
            }

            /**
             * Parses with Integer.valueOf and Long.valueOf, so text that is not a plain number,
             * including padding whitespace, throws NumberFormatException out of restore; a missing
             * element leaves its field unchanged.
             */
            void restore(Node root) {
                NodeList nodes = root.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    String name = node.getNodeName();

                    if (name.equals("result")) {
                        result = Integer.valueOf(node.getTextContent());
                    } else if (name.equals("date")) {
                        date = Long.valueOf(node.getTextContent());
                    }
                }
            }
        }

        /**
         * Inherits store and restore from TestResult, so only result and date are persisted; value
         * is not written and starts at 0 in each new instance.
         */
        public class CalibrationTest extends TestResult {

            int value;

            public CalibrationTest() {
                value = 0;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * The flag starts false; like value in CalibrationTest, it is not part of the inherited
         * store and restore.
         */
        public class BuzzerTest extends TestResult {

            BoolValue flag;

            BuzzerTest() {
                flag = new BoolValue();
                flag.setValue(false);
            }

            public BoolValue getFlag() {
                return flag;
            }
        }

        /**
         * Holds a single BoolValue flag that starts false.
         */
        public class ClockSync {

            BoolValue flag;

            ClockSync() {
                flag = new BoolValue();
                flag.setValue(false);
            }

            public BoolValue getFlag() {
                return flag;
            }
        }

        /**
         * Whether the device answers: set when communication is established, cleared when it is lost.
         */
        public class CommunicationState {

            BoolValue connectionStatus;

            CommunicationState() {
                connectionStatus = new BoolValue();
                connectionStatus.setValue(false);
            }

            public BoolValue getConnectionStatus() {
                return connectionStatus;
            }
        }
    }

    /**
     * Plain mutable record used by Diagnostics and TestHistory; both public fields start at 0.
     */
    public class TestRecord {
        public long date;
        public int result;
    }

    public class Diagnostics {
        public int testType;
        public int testStatus;
        public final TestRecord runtimeRecord = new TestRecord();
        public final TestRecord batteryTestRecord = new TestRecord();

        public void setTestType(int testType) {
            this.testType = testType;
        }
    }

    /**
     * Adds the measured runtime to the date and result inherited from TestRecord.
     */
    public class RegularTest extends TestRecord {
        public int runtime;
    }

    public class TestHistory {
        public final RegularTest regularTest = new RegularTest();
        public final TestRecord batteryTest = new TestRecord();
    }

    /**
     * ignoreNext makes the monitor skip the bypass events of one poll.
     */
    public class PowerEventState {
        /**
         * Read and written only through the synchronized accessors, so a value set by one thread
         * is visible to the next reader on another thread.
         */
        private boolean ignoreNext;

        public synchronized boolean isIgnoreNext() {
            return ignoreNext;
        }

        public synchronized void setIgnoreNext(boolean ignoreNext) {
            this.ignoreNext = ignoreNext;
        }
    }

}
