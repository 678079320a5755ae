/*
 * Stand-in for the UPS driver library "ppbedrvc" and for the UPS behind it.
 *
 * The agent's com.alroza.ppbe.agent.core.converse.DriverTransaction loads this library and talks
 * to "the UPS" through three native methods: start(location), stop() and request(req, rep). The
 * real driver and a real device are outside code; this library plays one line-interactive,
 * single-phase 1500 VA / 900 W UPS on mains, with two outlet banks, a full battery and a light
 * load. It keeps that UPS's state between calls, so answers follow from the state: setters change
 * it, a battery test discharges the battery a little and it recharges afterwards, a shutdown
 * command turns the output off after its delay (and on again after the restart delay), outlet
 * bank commands switch the banks.
 *
 * Line protocol (worked out from TransactionHelper.exchange/exchangeInto):
 *   request:  "<deviceId>\n" then one line per message "<cmd> <p1> <p2> ...\n"
 *   reply:    "<deviceId>;<state>\n" then one line per message
 *             "<cmd> <p1> <p2> ...;<errCode> <v1> <v2> ...\n"
 *   state 0 is normal; 1 means the device id is not this UPS (no message lines follow).
 *   errCode 0 = done, 2 = bad parameters, 3 = not supported by this UPS (the agent marks such
 *   items unavailable / not configurable).
 * Values are integers in thousandths (230000 = 230.0 V, 50000 = 50.00 Hz, 24000 = 24 %) as the
 * agent's JspTool.getFloatPoint divides by 1000; times are in seconds; strings carry no spaces.
 *
 * Commands answered (numbers are the agent's message ids):
 *   137 list devices -> "<id> <location>"        328 held by another link -> 0
 *   status poll: 0 in V, 6 in Hz, 1 out V, 7 out Hz, 2 load %, 10 out A, 376 out W, 377 out VA,
 *     3 battery capacity %, 4 battery V, 8 runtime s, 9 charge time s, 5 system temp,
 *     245 battery temp, 19 AVR (0 off, 1 boost, 3 buck), 190 test result level (the last
 *     test's result while no test runs), 28 replace battery (never set here),
 *     64 alarm list, 334 fault code, flags 11 utility fail, 23 blackout, 24 utility abnormal,
 *     12/192 battery low, 15 battery test running, 18 fault, 20 overheat, 26 charging,
 *     27 discharging, 29 battery missing, 31 bypass, 32 short, 34 overload, 158 no output,
 *     173 fully charged, 195 eco, 14 22 30 35 36 194 196 (never set here),
 *     outlets 253 "<n> <bank states>", 254 offline, 255..262 316 relays, 86..89 pending marks
 *     and 90 switch states (per bank from 0, as the agent pairs bank i with module i)
 *   properties: 38 VA, 39 W, 40 nominal V, 41 max A, 42/43 input Hz max/min, 44/45 output Hz
 *     min/max, 52 model, 53 firmware, 54 serial, 56 input V list, 65 self-test period s,
 *     66 output V setting, 72 and 178 delay settings s, 167 battery cabinets, 174 topology,
 *     181 battery replaced date yyMMdd, 185/186 buzzer/indicator test supported, 201 eco,
 *     188/189/191 longest shutdown/restore/sleep delay s, 224 clock, 227 LCD fw, 228 USB fw,
 *     229 three-phase, 91 bank enables, 172 bank inactive,
 *     382 alarm list; 166 <prop> -> configuration flag (1 configurable, 0 read only)
 *   setters: 97 (65 [,332]), 98 66, 104 72, 179 178, 182 181, 171 167, 216 201
 *   commands: 123 battery test, 124 runtime calibration, 126 cancel test, 121 buzzer test,
 *     177 indicator test, 127 <delay> sleep, 128 <delay> off, 130 <delay> <restart> off then on,
 *     132 <bank> <delay> bank off, 133 <bank> <delay> bank on
 *   anything else: errCode 3.
 *
 * Bench switch (not part of the UPS protocol, the agent never sends it; tests may, through the
 * agent's TransactionHelper): 9000 <0|1> pulls or restores the mains plug. Without mains the UPS
 * reports utility failure and blackout, runs the load from its battery (3000 s at 24 % load from
 * full), turns the output off when the battery is empty, and turns it on again when mains returns.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DEVICE_ID 1
#define BENCH_MAINS 9000
#define BANKS 2
#define MAX_PARAMS 32

#define ERR_OK 0
#define ERR_PARAM 2
#define ERR_UNSUPPORTED 3

/* test kinds */
#define TEST_NONE 0
#define TEST_BATTERY 1
#define TEST_CALIBRATION 2

/* test result levels (190) */
#define RESULT_NONE 0
#define RESULT_PASSED 1
#define RESULT_INCOMPLETE 2
#define RESULT_RUNNING 5

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct ups {
    int initialised;
    int started;
    char location[128];
    double last;             /* time of the last state update, s */

    int mains;               /* 1 = mains present (bench switch 9000) */

    /* battery */
    double capacity;         /* thousandths of a percent, 0..100000 */

    /* test */
    int test_kind;
    double test_end;         /* battery test ends at this time */
    int test_result;         /* 190 */
    double last_self_test;

    /* output and banks */
    int output_on;
    double off_at;           /* 0 = nothing pending */
    double on_at;
    int bank_on[BANKS];
    double bank_off_at[BANKS];
    double bank_on_at[BANKS];

    /* settings */
    int self_test_period;    /* 65, s, 0 = off */
    int output_setting;      /* 66, V */
    int delay72;             /* 72, s */
    int delay178;            /* 178, s */
    int replaced_date;       /* 181, yyMMdd */
    int cabinets;            /* 167 */
    int eco;                 /* 201 */
} ups;

static double now_s(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

static void init_ups(void)
{
    double t = now_s();
    memset(&ups, 0, sizeof ups);
    ups.initialised = 1;
    strcpy(ups.location, "usb");
    ups.last = t;
    ups.mains = 1;
    ups.capacity = 100000;
    ups.test_result = RESULT_NONE;
    ups.last_self_test = t;
    ups.output_on = 1;
    for (int i = 0; i < BANKS; i++)
        ups.bank_on[i] = 1;
    ups.self_test_period = 1209600;
    ups.output_setting = 230;
    ups.delay72 = 0;
    ups.delay178 = 60;
    ups.replaced_date = 240115;
    ups.cabinets = 0;
    ups.eco = 0;
}

/* ---- readings derived from the state ---- */

static int input_voltage(double t)  { return ups.mains ? 230000 + (int) (800 * sin(t / 97.0)) : 0; }
static int input_freq(double t)     { return ups.mains ? 50000 + (int) (20 * sin(t / 53.0)) : 0; }

static int banks_on_count(void)
{
    int n = 0;
    for (int i = 0; i < BANKS; i++)
        n += ups.bank_on[i];
    return n;
}

static int output_live(void) { return ups.output_on && banks_on_count() > 0; }

/* load in thousandths of a percent: each bank carries half of the equipment */
static int load_pct(double t)
{
    if (!output_live())
        return 0;
    int full = 24000 + (int) (600 * sin(t / 41.0));
    return full * banks_on_count() / BANKS;
}

static int on_battery(void) { return ups.test_kind != TEST_NONE || !ups.mains; }

static int output_voltage(double t)
{
    if (!ups.output_on)
        return 0;
    if (on_battery())
        return ups.output_setting * 1000;
    /* AVR keeps the output near the setting, passing a quarter of the input's deviation */
    return ups.output_setting * 1000 + (input_voltage(t) - 230000) / 4;
}

static int watts(double t)   { return load_pct(t) * 900 / 100; }      /* thousandths of a W */
static int vas(double t)     { return load_pct(t) * 1500 / 100; }     /* thousandths of a VA */

static int runtime_s(double t)
{
    int load = load_pct(t);
    if (load < 5000)
        load = 5000;
    /* 3000 s at 24 % load with a full battery */
    return (int) (ups.capacity / 100000.0 * 72000.0 * 1000.0 / load);
}

static int charging(void) { return !on_battery() && ups.capacity < 100000; }

static int charge_time_s(void)
{
    return charging() ? (int) ((100000 - ups.capacity) / 50.0) : 0;   /* 0.05 %/s */
}

static int battery_voltage(void)
{
    if (on_battery())
        return 21600 + (int) (3000 * ups.capacity / 100000);
    if (charging())
        return 26800 + (int) (500 * ups.capacity / 100000);
    return 27300;
}

/* ---- time passes ---- */

static void finish_test(int result)
{
    ups.test_kind = TEST_NONE;
    ups.test_result = result;
}

static void start_test(int kind, double t)
{
    ups.test_kind = kind;
    ups.test_end = t + 10.0;          /* battery test: 10 s on battery */
    ups.test_result = RESULT_RUNNING;
    ups.last_self_test = t;
}

static void advance(double t)
{
    double dt = t - ups.last;
    if (dt < 0)
        dt = 0;
    ups.last = t;

    /* battery: a test or a mains failure discharges it, mains recharges it */
    if (on_battery()) {
        double rate = !ups.mains ? 100000.0 / 3000.0                          /* per s at 24 % */
                    : (ups.test_kind == TEST_CALIBRATION) ? 1500.0 : 100.0;
        rate *= (load_pct(t) > 5000 ? load_pct(t) : 5000) / 24000.0;
        ups.capacity -= rate * dt;
        if (ups.capacity <= 0) {
            ups.capacity = 0;
            if (!ups.mains)
                ups.output_on = 0;                /* battery exhausted: the load drops */
        }
        if (ups.test_kind == TEST_BATTERY && t >= ups.test_end)
            finish_test(ups.capacity > 25000 ? RESULT_PASSED : RESULT_INCOMPLETE);
        else if (ups.test_kind == TEST_CALIBRATION && ups.capacity <= 40000)
            finish_test(RESULT_PASSED);   /* runtime estimated at 40 % left */
    } else if (ups.capacity < 100000) {
        ups.capacity += 50.0 * dt;
        if (ups.capacity > 100000)
            ups.capacity = 100000;
    }

    /* periodic self-test */
    if (ups.self_test_period > 0 && ups.test_kind == TEST_NONE && ups.output_on && ups.mains
            && t - ups.last_self_test >= ups.self_test_period)
        start_test(TEST_BATTERY, t);

    /* shutdown and restart */
    if (ups.off_at > 0 && t >= ups.off_at) {
        ups.off_at = 0;
        ups.output_on = 0;
        if (ups.test_kind != TEST_NONE)
            finish_test(RESULT_INCOMPLETE);
    }
    if (ups.on_at > 0 && ups.off_at == 0 && t >= ups.on_at) {
        ups.on_at = 0;
        ups.output_on = 1;
        for (int i = 0; i < BANKS; i++)
            ups.bank_on[i] = 1;
    }

    /* outlet banks */
    for (int i = 0; i < BANKS; i++) {
        if (ups.bank_off_at[i] > 0 && t >= ups.bank_off_at[i]) {
            ups.bank_off_at[i] = 0;
            ups.bank_on[i] = 0;
        }
        if (ups.bank_on_at[i] > 0 && ups.bank_off_at[i] == 0 && t >= ups.bank_on_at[i]) {
            ups.bank_on_at[i] = 0;
            ups.bank_on[i] = 1;
        }
    }
}

/* ---- reply buffer ---- */

typedef struct {
    char *s;
    size_t len, cap;
} buf_t;

static void bput(buf_t *b, const char *fmt, ...)
{
    va_list ap;
    for (;;) {
        va_start(ap, fmt);
        int n = vsnprintf(b->s + b->len, b->cap - b->len, fmt, ap);
        va_end(ap);
        if (n < 0)
            return;
        if (b->len + (size_t) n < b->cap) {
            b->len += n;
            return;
        }
        size_t cap = (b->cap + n + 1) * 2;
        char *s = realloc(b->s, cap);
        if (!s)
            return;
        b->s = s;
        b->cap = cap;
    }
}

/* ---- one message ---- */

/* the answer of one message: an error code and the values written into vals */
typedef struct {
    int err;
    buf_t *out;
} answer_t;

static void val(answer_t *a, int v) { bput(a->out, " %d", v); }
static void sval(answer_t *a, const char *v) { bput(a->out, " %s", v); }

static int is_configurable(int prop)
{
    switch (prop) {
    case 65: case 66: case 72: case 178: case 181: case 167: case 201:
        return 1;
    }
    return 0;
}

static int valid_date(int yymmdd)
{
    int mm = yymmdd / 100 % 100, dd = yymmdd % 100;
    return yymmdd >= 0 && yymmdd <= 991231 && mm >= 1 && mm <= 12 && dd >= 1 && dd <= 31;
}

/* Writes the value(s) of a readable item; returns ERR_UNSUPPORTED when the UPS has no such item. */
static int read_item(int id, answer_t *a, double t)
{
    int i;
    switch (id) {
    /* identity */
    case 137: val(a, DEVICE_ID); sval(a, ups.location); return ERR_OK;
    case 328: val(a, 0); return ERR_OK;          /* 1 would make the agent skip its status cycle */
    case 52: sval(a, "SIM-1500LI"); return ERR_OK;
    case 53: sval(a, "FW-1.20"); return ERR_OK;
    case 54: sval(a, "SIM2401150001"); return ERR_OK;
    case 227: sval(a, "1.0"); return ERR_OK;
    case 228: sval(a, "2.0"); return ERR_OK;

    /* ratings */
    case 38: val(a, 1500); return ERR_OK;
    case 39: val(a, 900); return ERR_OK;
    case 40: val(a, 230); return ERR_OK;
    case 41: val(a, 12000); return ERR_OK;
    case 42: val(a, 65000); return ERR_OK;
    case 43: val(a, 45000); return ERR_OK;
    case 44: val(a, 50000); return ERR_OK;
    case 45: val(a, 60000); return ERR_OK;
    case 56: val(a, 220); val(a, 230); val(a, 240); return ERR_OK;
    case 174: val(a, 1); return ERR_OK;          /* line-interactive */
    case 229: val(a, 0); return ERR_OK;          /* single phase */
    case 185: val(a, 1); return ERR_OK;          /* buzzer test supported */
    case 186: val(a, 1); return ERR_OK;          /* indicator test supported */
    case 224: val(a, 0); return ERR_OK;          /* no clock in this UPS */
    case 188: val(a, 5999); return ERR_OK;       /* longest delay before a shutdown, s */
    case 189: val(a, 1728000); return ERR_OK;    /* longest restore delay, s (20 days) */
    case 191: val(a, 5999); return ERR_OK;       /* longest delay before a sleep, s */

    /* settings */
    case 65: val(a, ups.self_test_period); return ERR_OK;
    case 66: val(a, ups.output_setting); return ERR_OK;
    case 72: val(a, ups.delay72); return ERR_OK;
    case 178: val(a, ups.delay178); return ERR_OK;
    case 181: bput(a->out, " %06d", ups.replaced_date); return ERR_OK;
    case 167: val(a, ups.cabinets); return ERR_OK;
    case 201: val(a, ups.eco); return ERR_OK;

    /* banks */
    case 91: for (i = 0; i < BANKS; i++) val(a, 1); return ERR_OK;
    case 172: for (i = 0; i < BANKS; i++) val(a, 0); return ERR_OK;

    /* input */
    case 0: val(a, input_voltage(t)); return ERR_OK;
    case 6: val(a, input_freq(t)); return ERR_OK;
    case 19: {
        int v = input_voltage(t);                /* no AVR while the battery feeds the output */
        val(a, on_battery() ? 0 : v < 215000 ? 1 : v > 245000 ? 3 : 0);
        return ERR_OK;
    }

    /* output */
    case 1: val(a, output_voltage(t)); return ERR_OK;
    case 7: val(a, !ups.output_on ? 0 : on_battery() ? 50000 : input_freq(t)); return ERR_OK;
    case 2: val(a, load_pct(t)); return ERR_OK;
    case 10: val(a, output_voltage(t) > 0 ? (int) ((double) vas(t) * 1000.0 / output_voltage(t)) : 0); return ERR_OK;
    case 376: val(a, watts(t)); return ERR_OK;
    case 377: val(a, vas(t)); return ERR_OK;

    /* battery */
    case 3: val(a, (int) ups.capacity); return ERR_OK;
    case 4: val(a, battery_voltage()); return ERR_OK;
    case 8: val(a, runtime_s(t)); return ERR_OK;
    case 9: val(a, charge_time_s()); return ERR_OK;
    case 245: val(a, 25000 + (on_battery() ? 1000 : 0)); return ERR_OK;
    case 5: val(a, 28000 + load_pct(t) / 10); return ERR_OK;
    case 190: val(a, ups.test_result); return ERR_OK;

    /* flags */
    case 11: case 23: case 24:                   /* utility failure / blackout / abnormal */
        val(a, !ups.mains); return ERR_OK;
    case 12: case 192:                           /* battery low */
        val(a, ups.capacity < 25000); return ERR_OK;
    case 15: val(a, ups.test_kind != TEST_NONE); return ERR_OK;
    case 26: val(a, charging()); return ERR_OK;
    case 27: val(a, on_battery()); return ERR_OK;
    case 158: val(a, !ups.output_on); return ERR_OK;
    case 173: val(a, !on_battery() && ups.capacity >= 100000); return ERR_OK;
    case 195: val(a, ups.eco && ups.output_on); return ERR_OK;
    case 18: case 20: case 28: case 29: case 31: case 32: case 34:
    case 14: case 22: case 30: case 35: case 36: case 194: case 196:
        val(a, 0); return ERR_OK;
    case 64: case 382:                           /* active alarms: none */
        return ERR_OK;
    case 334:                                    /* hardware fault code: none */
        return ERR_OK;

    /* outlets: 253 = bank count then each bank's power state */
    case 253:
        val(a, BANKS);
        for (i = 0; i < BANKS; i++) val(a, ups.output_on && ups.bank_on[i]);
        return ERR_OK;
    case 254:                                    /* offline, per outlet from 1 */
        for (i = 0; i < BANKS; i++) val(a, !(ups.output_on && ups.bank_on[i]));
        return ERR_OK;
    case 255: case 256: case 257: case 258: case 259: case 260: case 261: case 262: case 316:
        for (i = 0; i < BANKS; i++) val(a, 0);
        return ERR_OK;
    case 88:                                     /* off pending, per bank from 0 */
        for (i = 0; i < BANKS; i++) val(a, ups.off_at > 0 || ups.bank_off_at[i] > 0);
        return ERR_OK;
    case 89:                                     /* on pending, per bank from 0 */
        for (i = 0; i < BANKS; i++) val(a, ups.on_at > 0 || ups.bank_on_at[i] > 0);
        return ERR_OK;
    case 90:                                     /* switched on, per bank from 0 */
        for (i = 0; i < BANKS; i++) val(a, ups.output_on && ups.bank_on[i]);
        return ERR_OK;
    case 86: case 87:
        for (i = 0; i < BANKS; i++) val(a, 0);
        return ERR_OK;
    }
    return ERR_UNSUPPORTED;
}

/* the property each setter writes */
static int setter_target(int cmd)
{
    switch (cmd) {
    case 97: return 65;
    case 98: return 66;
    case 104: return 72;
    case 179: return 178;
    case 182: return 181;
    case 171: return 167;
    case 216: return 201;
    }
    return -1;
}

static int write_setting(int prop, int v)
{
    switch (prop) {
    case 65:
        if (v < 0 || v > 31536000) return ERR_PARAM;
        ups.self_test_period = v; return ERR_OK;
    case 66:
        if (v != 220 && v != 230 && v != 240) return ERR_PARAM;
        ups.output_setting = v; return ERR_OK;
    case 72:
        if (v < 0 || v > 3600) return ERR_PARAM;
        ups.delay72 = v; return ERR_OK;
    case 178:
        if (v < 0 || v > 600) return ERR_PARAM;
        ups.delay178 = v; return ERR_OK;
    case 181:
        if (!valid_date(v)) return ERR_PARAM;
        ups.replaced_date = v; return ERR_OK;
    case 167:
        if (v < 0 || v > 10) return ERR_PARAM;
        ups.cabinets = v; return ERR_OK;
    case 201:
        if (v != 0 && v != 1) return ERR_PARAM;
        ups.eco = v; return ERR_OK;
    }
    return ERR_UNSUPPORTED;
}

static int do_message(int cmd, const int *p, int np, answer_t *a, double t)
{
    int target = setter_target(cmd);
    if (target >= 0) {
        if (np < 1)
            return ERR_PARAM;
        /* 97 carries 65 and 332; this UPS has no 332, so its value (999 when unset) is ignored */
        int err = write_setting(target, p[0]);
        if (err == ERR_OK)
            read_item(target, a, t);
        return err;
    }

    switch (cmd) {
    case 166:                                    /* configuration flag of a property */
        if (np < 1)
            return ERR_PARAM;
        {
            buf_t scratch = {0};
            answer_t probe = { 0, &scratch };
            int err = read_item(p[0], &probe, t);
            free(scratch.s);
            if (err != ERR_OK)
                return ERR_UNSUPPORTED;
        }
        val(a, is_configurable(p[0]));
        return ERR_OK;

    case BENCH_MAINS:                            /* bench: mains plug out (0) or in (1) */
        if (np < 1 || (p[0] != 0 && p[0] != 1))
            return ERR_PARAM;
        if (!p[0] && ups.test_kind != TEST_NONE)
            finish_test(RESULT_INCOMPLETE);     /* a test cannot go on without mains */
        if (p[0] && !ups.mains && !ups.output_on && ups.off_at == 0 && ups.capacity <= 0)
            ups.output_on = 1;                  /* restarts when mains returns after exhaustion */
        ups.mains = p[0];
        val(a, ups.mains);
        return ERR_OK;

    case 123:                                    /* battery test */
    case 124:                                    /* runtime calibration */
        if (ups.test_kind != TEST_NONE || !ups.output_on || !ups.mains)
            return ERR_PARAM;
        start_test(cmd == 123 ? TEST_BATTERY : TEST_CALIBRATION, t);
        return ERR_OK;
    case 126:                                    /* cancel test */
        if (ups.test_kind != TEST_NONE)
            finish_test(RESULT_INCOMPLETE);
        return ERR_OK;
    case 121:                                    /* buzzer test */
    case 177:                                    /* indicator test */
        return ERR_OK;

    case 127:                                    /* sleep: output off after the delay */
    case 128:                                    /* turn off after the delay */
        if (np < 1 || p[0] < 0)
            return ERR_PARAM;
        ups.off_at = t + p[0];
        ups.on_at = 0;
        if (p[0] == 0)
            advance(t);
        return ERR_OK;
    case 130:                                    /* off after the delay, on again after restart */
        if (np < 2 || p[0] < 0 || p[1] < 0)
            return ERR_PARAM;
        ups.off_at = t + p[0];
        ups.on_at = t + p[0] + p[1];
        if (p[0] == 0)
            advance(t);
        return ERR_OK;

    case 132:                                    /* bank off after the delay */
    case 133:                                    /* bank on after the delay */
        if (np < 2 || p[0] < 0 || p[0] >= BANKS || p[1] < 0)
            return ERR_PARAM;
        if (cmd == 132) {
            ups.bank_off_at[p[0]] = t + p[1];
            ups.bank_on_at[p[0]] = 0;
        } else {
            ups.bank_on_at[p[0]] = t + p[1];
            ups.bank_off_at[p[0]] = 0;
        }
        if (p[1] == 0)
            advance(t);
        return ERR_OK;
    }

    return read_item(cmd, a, t);
}

/* Parses the request text and writes the whole reply. */
static void handle(const char *req, buf_t *out)
{
    double t = now_s();
    advance(t);

    const char *s = req;
    const char *nl = strchr(s, '\n');
    char line[1024];
    size_t n = nl ? (size_t) (nl - s) : strlen(s);
    if (n >= sizeof line)
        n = sizeof line - 1;
    memcpy(line, s, n);
    line[n] = 0;
    int device = atoi(line);

    /* -1 (no id chosen yet) addresses whatever UPS is attached: this one */
    if (device != -1 && device != DEVICE_ID) {
        bput(out, "%d;1\n", device);
        return;
    }
    bput(out, "%d;0\n", device);

    s = nl ? nl + 1 : s + n;
    while (*s) {
        nl = strchr(s, '\n');
        n = nl ? (size_t) (nl - s) : strlen(s);
        if (n >= sizeof line)
            n = sizeof line - 1;
        memcpy(line, s, n);
        line[n] = 0;
        s = nl ? nl + 1 : s + n;
        if (line[0] == 0)
            continue;

        int p[MAX_PARAMS + 1], np = 0;
        char *tok, *save = NULL;
        for (tok = strtok_r(line, " ", &save); tok && np <= MAX_PARAMS; tok = strtok_r(NULL, " ", &save))
            p[np++] = atoi(tok);
        if (np == 0)
            continue;

        /* echo the request part exactly as the agent matches it: id and params */
        bput(out, "%d", p[0]);
        for (int i = 1; i < np; i++)
            bput(out, " %d", p[i]);
        bput(out, ";");

        buf_t vals = {0};
        answer_t a = { 0, &vals };
        int err = do_message(p[0], p + 1, np - 1, &a, t);
        bput(out, "%d", err);
        if (err == ERR_OK && vals.len)
            bput(out, "%s", vals.s);
        bput(out, "\n");
        free(vals.s);
    }
}

/* ---- JNI ---- */

/* The driver's once-per-process initialisation (core.DriverInitializer): the UPS is set up. */
JNIEXPORT jboolean JNICALL
Java_com_alroza_ppbe_agent_core_converse_DriverTransaction_init(JNIEnv *env, jobject self)
{
    (void) env;
    (void) self;
    pthread_mutex_lock(&lock);
    if (!ups.initialised)
        init_ups();
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_alroza_ppbe_agent_core_converse_DriverTransaction_start(JNIEnv *env, jobject self, jstring location)
{
    (void) self;
    pthread_mutex_lock(&lock);
    if (!ups.initialised)
        init_ups();
    if (location) {
        const char *loc = (*env)->GetStringUTFChars(env, location, NULL);
        if (loc) {
            /* kept only when it can travel as one reply value */
            if (loc[0] && !strchr(loc, ' ') && strlen(loc) < sizeof ups.location)
                strcpy(ups.location, loc);
            (*env)->ReleaseStringUTFChars(env, location, loc);
        }
    }
    ups.started = 1;
    advance(now_s());
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_alroza_ppbe_agent_core_converse_DriverTransaction_stop(JNIEnv *env, jobject self)
{
    (void) env;
    (void) self;
    pthread_mutex_lock(&lock);
    int was = ups.started;
    ups.started = 0;
    pthread_mutex_unlock(&lock);
    return was ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_alroza_ppbe_agent_core_converse_DriverTransaction_request(JNIEnv *env, jobject self, jstring req, jobject rep)
{
    (void) self;
    if (!req || !rep)
        return JNI_FALSE;

    const char *text = (*env)->GetStringUTFChars(env, req, NULL);
    if (!text)
        return JNI_FALSE;

    buf_t out = {0};
    pthread_mutex_lock(&lock);
    int started = ups.started;
    if (started)
        handle(text, &out);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, req, text);
    if (!started) {
        free(out.s);
        return JNI_FALSE;
    }

    jclass cls = (*env)->GetObjectClass(env, rep);
    jmethodID append = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    if (!append) {
        free(out.s);
        return JNI_FALSE;
    }
    jstring reply = (*env)->NewStringUTF(env, out.s ? out.s : "");
    free(out.s);
    if (!reply)
        return JNI_FALSE;
    jobject r = (*env)->CallObjectMethod(env, rep, append, reply);
    if (r)
        (*env)->DeleteLocalRef(env, r);
    (*env)->DeleteLocalRef(env, reply);
    (*env)->DeleteLocalRef(env, cls);
    return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}
