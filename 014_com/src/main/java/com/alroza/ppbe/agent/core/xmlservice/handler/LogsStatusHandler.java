/*
 * Answers a paged query for status log records and returns either the records or the address of a
 * file exported from them. handle works out the locale, then builds a record view or reuses the
 * one cached in the handler's "statusViewPersister" attribute. It fetches one packet of records
 * forward or backward from the client's cursor and formats each reading into a display string,
 * bolding values that belong to the active sort column. When a filter arrives, applyFilter copies
 * it into the shared AgentFilterState. Later requests that carry no filter and have no cached view
 * rebuild their query from that state through toRecordFilterFromSettings and toSortOrderFromSort.
 * The fields messages, language and outputFile are set during a call and read by the export
 * helpers, so every call on one instance shares them.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.logging.RecordingSort;
import com.alroza.ppbe.core.logging.LogTimeScope;
import com.alroza.ppbe.core.logging.ScopedLogQuery;
import com.alroza.ppbe.core.logging.FilterException;
import com.alroza.ppbe.core.logging.LogOrderScope;
import com.alroza.ppbe.core.logging.LogDetail;
import com.alroza.ppbe.core.logging.LogViewRegistry;
import com.alroza.ppbe.core.logging.LogViewFactory;
import com.alroza.ppbe.core.logging.SingleColumnOrderScope;
import com.alroza.ppbe.core.logging.LogRecordView;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.logs.event.present.LogsUrl;
import com.alroza.ppbe.core.xml.logs.status.present.Filter;
import com.alroza.ppbe.core.xml.logs.status.present.LogState;
import com.alroza.ppbe.core.xml.logs.status.present.Logs;
import com.alroza.ppbe.core.xml.logs.status.present.Query;
import com.alroza.ppbe.core.xml.logs.status.present.QueryState;
import com.alroza.ppbe.core.xml.logs.status.present.Record;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.EmptySessionPersister;
import com.alroza.utility.TimerTask;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Date;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LogsStatusHandler implements RequestHandler {

    /**
     * Text shown, and exported to CSV and PDF, for any reading whose value is not available.
     */
    static final String notAvailable = "N/A";
    /**
     * Absolute path of the latest export. exportCsv or exportPdf sets it, and buildResponse reads
     * it straight after to build the URL. It starts empty and otherwise keeps whatever the last
     * export wrote.
     */
    private String outputFile = "";
    /**
     * Message bundle, replaced on every handle call. It supplies the runtime units, the AM/PM
     * words and the export column headers.
     */
    i18nMessages messages;
    /**
     * Language code taken from the "loc" attribute or the registry default. createFontSelector
     * compares it against locale language codes to choose the PDF fonts.
     */
    String language;
    /**
     * Relative directory holding the font files that writePdfFile registers under aliases. It
     * resolves against the process working directory.
     */
    String fontDirectory = "./web/work/agent/webapp/fonts";

    /**
     * Builds one packet of formatted records, or an export of it, for the given Query. Every exit
     * goes through buildResponse. A FilterException or an empty view gives an eof state with total
     * 0 and no records. Otherwise the state carries the new cursor, the total record count and an
     * eof flag.
     */
    @Override
    public Object handle( RequestContext context, Object param ) throws RequestException {
        // The cast assumes the dispatcher passes a Query here; any other type throws
        // ClassCastException.
        Query request = (Query) param;

        Logs logs = new Logs();
        LogState logState = new LogState();

        language = (String) context.getHandler().getAttribute( "loc" );
        // Both a missing attribute and an empty string fall back to the registry's default
        // language.
        if ( (language == null) || language.equals( "" ) ) {
            language = LocaleRegistry.getInstance().getLanguage();
        }
        Locale locale = new Locale( language );
        messages = AgentMessages.create();
        messages.setLocale( locale );

        // Page size remembered from earlier requests. A filter in this request replaces it, and it
        // later caps the packet size and sets the backward-paging start.
        Integer statusSizePerPage = (Integer) context.getHandler().getAttribute( "statusSizePerPage" );
        LogViewRegistry registry = AgentContext.getInstance().getRecordingManager();
        // May be null. Then no new view is created, and recordView stays the registry object
        // unless a cached view replaces it.
        LogViewFactory factory = (LogViewFactory) registry.getViewFactory( "Recording2" );

        // Starts as the registry so the variable is never null. A created or cached LogRecordView
        // normally takes its place before the count is read.
        Object recordView = registry;

        // get the sort criteria
        RecordingSort recordingSort = AgentContext.getInstance().getFilterState().getLogPages().getStatusPage().getFilterSettings().getSortSetting().getRecordingSort();

        // Holds the LogRecordView across requests in the handler attributes, so paging calls
        // without a filter reuse the same result set instead of querying again.
        EmptySessionPersister recordingViewPersister = (EmptySessionPersister) context.getHandler().getAttribute( "statusViewPersister" );

        // True only when this call built a new view. The persister logic then lets the new view
        // replace any cached one.
        boolean genView = false;
        ScopedLogQuery recordQuery = new ScopedLogQuery();
        if ( request.getFilter() != null ) {
            // Runs before the query is built, so the shared filter settings and RecordingSort
            // already hold this request's values. The cell formatting below reads the same
            // RecordingSort.
            applyFilter( request.getFilter() );
            // The filter's page size replaces the attribute value for the rest of this call. It is
            // sent to the query and also caps the packet size.
            statusSizePerPage = request.getFilter().getSizePerPage();
            recordQuery.setPageSize( statusSizePerPage );
            try {
                recordQuery.setTimeScope( toRecordFilter( request.getFilter() ) );
                recordQuery.setOrderScope( toSortOrder( request.getFilter() ) );
            } catch ( FilterException ex ) {
                // toRecordFilter throws only when a day block is present with no weekday selected.
                // The client then gets an empty, finished result instead of an error.
                logState.setEof( true );
                logState.setTotal( 0 );
                logs.setState( logState );
                return buildResponse( logs, request.getMode(), request.getFileType() );
            }
            if ( factory != null ) {
                recordView = factory.createView( recordQuery );
                genView = true;
            }
        } else if ( ( null == recordingViewPersister ) || ( null == recordingViewPersister.context ) ) {
            // Guarantees toSortOrderFromSort below finds one active column. The cell formatting
            // later reads the same RecordingSort.
            if ( recordingSort.isNoOrder() ) {
                // default to the "Time" column, descending
                recordingSort.setDescendingColumn( 0, -1 );
            }
            if ( factory != null ) {
                // This branch takes the page size from the stored settings. The local
                // statusSizePerPage keeps the attribute value and still caps packet sizes below.
                recordQuery.setPageSize( AgentContext.getInstance().getFilterState().getLogPages().getStatusPage().getFilterSettings().getSizePerPage().value() );
                try {
                    recordQuery.setTimeScope( toRecordFilterFromSettings( AgentContext.getInstance().getFilterState() ) );
                    recordQuery.setOrderScope( toSortOrderFromSort( recordingSort ) );
                } catch ( FilterException ex ) {
                    logState.setEof( true );
                    logState.setTotal( 0 );
                    logs.setState( logState );
                    return buildResponse( logs, request.getMode(), request.getFileType() );
                }
                recordView = factory.createView( recordQuery );
                genView = true;
            }
        }

        // First request of a handler: a persister is created around whatever recordView currently
        // is.
        if ( recordingViewPersister == null ) {
            recordingViewPersister = new EmptySessionPersister();
            recordingViewPersister.context = recordView;
        } else if ( null == recordingViewPersister.context ) {
            recordingViewPersister.context = recordView;
        } else {
            // A freshly built view replaces the cached one. Otherwise the cached view is reused,
            // which is the normal path for next/previous page requests that carry no filter.
            if ( genView ) {
                recordingViewPersister.context = recordView;
            } else {
                recordView = (LogRecordView) recordingViewPersister.context;
            }
        }
        // Written back every time, so a newly created persister or a replaced view is seen by the
        // next request.
        context.getHandler().setAttribute( "statusViewPersister", recordingViewPersister );

        // The cast fails if recordView is still the registry, which happens when no factory exists
        // and nothing is cached.
        int entryCount = ((LogRecordView) recordView).getRecordCount();
        // An empty view ends the request at once with total 0 and eof set, and no packet is
        // fetched.
        if ( entryCount == 0 ) {
            logState.setEof( true );
            logState.setTotal( 0 );
            logs.setState( logState );
            return buildResponse( logs, request.getMode(), request.getFileType() );
        }

        // Client cursor: getCurrent is the record offset, isNext the paging direction, and
        // getSizePerRequest the packet size asked for.
        QueryState queryState = request.getState();

        // renew statusMaxPacketSize
        int packetSize = queryState.getSizePerRequest();
        // The packet never exceeds a page. Example: sizePerRequest 50 with page size 20 gives
        // packetSize 20.
        if ( packetSize > statusSizePerPage ) {
            packetSize = statusSizePerPage.intValue();
        }
        // The capped packet size is stored so later requests on this handler can read it.
        context.getHandler().setAttribute( "statusMaxPacketSize", Integer.valueOf( packetSize ) );

        // make recording packet list
        Vector<LogDetail> packet;
        // Number of records asked of the view. The forward branch may shrink it near the end, and
        // the backward branch may raise it to a full page.
        int records_request = packetSize;
        if ( queryState.isNext() ) {
            // Trims the last forward packet. Example: 95 records, current 80, packet 20 → 80 + 20
            // > 95, so only 15 records are requested.
            if ( ( queryState.getCurrent() + packetSize ) > entryCount ) {
                records_request = entryCount - queryState.getCurrent();
                packetSize = records_request;
            }
            packet = ((LogRecordView) recordView).getRecords( queryState.getCurrent(), records_request, true );
        } else {
            // Backward start steps back over the current packet and one page. Example: current 60,
            // sizePerRequest 20, page 20 → start 20, and packetSize records are read from there.
            int _start = queryState.getCurrent() - queryState.getSizePerRequest() - statusSizePerPage;
            // Near the top the start clamps to 0 and a full page is read. Example: current 30 with
            // 20 and 20 → start −10 → 0, and 20 records are requested.
            if ( _start < 0 ) {
                _start = 0;
                records_request = statusSizePerPage;
                packetSize = records_request;
            }
            packet = ((LogRecordView) recordView).getRecords( _start, records_request, true );
        }

        // Highlight rule.
        boolean highlight_inputVolt = false;
        boolean highlight_bypassVolt = false;
        boolean highlight_outputVolt = false;
        boolean highlight_inputFreq = false;
        boolean highlight_bypassFreq = false;
        boolean highlight_outputFreq = false;
        boolean highlight_load = false;
        // Pre-scans the whole packet. A quantity's flag turns on if any record in the packet has a
        // phase-2 or phase-3 reading. The main value is then bolded on every row of the packet,
        // not only on rows that have phases.
        for ( LogDetail iter : packet ) {
            if ( iter.getUtilityVoltP2().available() || iter.getUtilityVoltP3().available() ) {
                highlight_inputVolt = true;
            }
            if ( iter.getBypassVoltP2().available() || iter.getBypassVoltP3().available() ) {
                highlight_bypassVolt = true;
            }
            if ( iter.getOutputVoltP2().available() || iter.getOutputVoltP3().available() ) {
                highlight_outputVolt = true;
            }
            if ( iter.getUtilityFreqP2().available() || iter.getUtilityFreqP3().available() ) {
                highlight_inputFreq = true;
            }
            if ( iter.getBypassFreqP2().available() || iter.getBypassFreqP3().available() ) {
                highlight_bypassFreq = true;
            }
            if ( iter.getOutputFreqP2().available() || iter.getOutputFreqP3().available() ) {
                highlight_outputFreq = true;
            }
            if ( iter.getOutputLoadP2().available() || iter.getOutputLoadP3().available() ) {
                highlight_load = true;
            }
        }

        // Counts down once per record returned. It reaches 0 only when the view returned exactly
        // the number requested, and that case alone sets eof below.
        int records_added = records_request;
        // Cursor for the response. It moves one step per record in the paging direction, starting
        // from the client's current offset.
        int _index = queryState.getCurrent();
        // append response-log-record
        for ( LogDetail iter : packet ) {
            // Each Record holds display strings, not numbers. The value goes first, then "/P2" and
            // "/P3" when present, each with one decimal in the request locale.
            Record log = new Record();
            log.setId( iter.id() );

            StringBuffer temp = new StringBuffer();
            if ( iter.getUtilityVolt().available() ) {
                // A non-zero descending flag marks this column as the sort column. Its main value
                // is bolded when the packet has phase readings or this record has both phases.
                // Example: sorted by input volt and phases present →
                // "<strong>230.0</strong>/229.5/231.0".
                if ( recordingSort.getUtilityVoltDescending() != 0 && ( highlight_inputVolt || ( iter.getUtilityVoltP2().available() && iter.getUtilityVoltP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityVolt().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getUtilityVolt().value(), 1, locale ) );
                }
                // Phase readings are appended only inside the available branch, so a record with
                // no main value shows "N/A" even when phase values exist.
                if ( iter.getUtilityVoltP2().available() ) {
                    // A phase value is bolded when its own column is the sort column. Example:
                    // sorted by P2 → "230.0/<strong>229.5</strong>/231.0".
                    if ( recordingSort.getUtilityVoltP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityVoltP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getUtilityVoltP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getUtilityVoltP3().available() ) {
                    if ( recordingSort.getUtilityVoltP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityVoltP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getUtilityVoltP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setInputVolt( temp.toString() );

            temp = new StringBuffer();
            // Bypass voltage follows the same layout and bolding rules as input voltage, using the
            // bypass highlight flag and the bypass sort flags.
            if ( iter.getBypassVolt().available() ) {
                if ( recordingSort.getBypassVoltDescending() != 0 && ( highlight_bypassVolt || ( iter.getBypassVoltP2().available() && iter.getBypassVoltP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassVolt().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getBypassVolt().value(), 1, locale ) );
                }
                if ( iter.getBypassVoltP2().available() ) {
                    if ( recordingSort.getBypassVoltP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassVoltP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getBypassVoltP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getBypassVoltP3().available() ) {
                    if ( recordingSort.getBypassVoltP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassVoltP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getBypassVoltP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setBypassVolt( temp.toString() );

            temp = new StringBuffer();
            // Output voltage uses the same value/P2/P3 layout, with its own highlight flag and
            // sort flags.
            if ( iter.getOutputVolt().available() ) {
                if ( recordingSort.getOutputVoltDescending() != 0 && ( highlight_outputVolt || ( iter.getOutputVoltP2().available() && iter.getOutputVoltP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputVolt().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getOutputVolt().value(), 1, locale ) );
                }
                if ( iter.getOutputVoltP2().available() ) {
                    if ( recordingSort.getOutputVoltP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputVoltP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputVoltP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getOutputVoltP3().available() ) {
                    if ( recordingSort.getOutputVoltP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputVoltP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputVoltP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setOutputVolt( temp.toString() );

            temp = new StringBuffer();
            // Input frequency reads the utility frequency values. The layout and bolding rules are
            // the same as for the voltages.
            if ( iter.getUtilityFreq().available() ) {
                if ( recordingSort.getUtilityFreqDescending() != 0 && ( highlight_inputFreq || ( iter.getUtilityFreqP2().available() && iter.getUtilityFreqP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityFreq().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getUtilityFreq().value(), 1, locale ) );
                }
                if ( iter.getUtilityFreqP2().available() ) {
                    if ( recordingSort.getUtilityFreqP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityFreqP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getUtilityFreqP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getUtilityFreqP3().available() ) {
                    if ( recordingSort.getUtilityFreqP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getUtilityFreqP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getUtilityFreqP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setInputFreq( temp.toString() );

            temp = new StringBuffer();
            // Bypass frequency uses the same rules, driven by the bypass frequency sort flags.
            if ( iter.getBypassFreq().available() ) {
                if ( recordingSort.getBypassFreqDescending() != 0 && ( highlight_bypassFreq || ( iter.getBypassFreqP2().available() && iter.getBypassFreqP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassFreq().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getBypassFreq().value(), 1, locale ) );
                }
                if ( iter.getBypassFreqP2().available() ) {
                    if ( recordingSort.getBypassFreqP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassFreqP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getBypassFreqP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getBypassFreqP3().available() ) {
                    if ( recordingSort.getBypassFreqP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getBypassFreqP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getBypassFreqP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setBypassFreq( temp.toString() );

            temp = new StringBuffer();
            // Output frequency uses the same rules, driven by the output frequency sort flags.
            if ( iter.getOutputFreq().available() ) {
                if ( recordingSort.getOutputFreqDescending() != 0 && ( highlight_outputFreq || ( iter.getOutputFreqP2().available() && iter.getOutputFreqP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputFreq().value(), 1, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getOutputFreq().value(), 1, locale ) );
                }
                if ( iter.getOutputFreqP2().available() ) {
                    if ( recordingSort.getOutputFreqP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputFreqP2().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputFreqP2().value(), 1, locale ) );
                    }
                }
                if ( iter.getOutputFreqP3().available() ) {
                    if ( recordingSort.getOutputFreqP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputFreqP3().value(), 1, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputFreqP3().value(), 1, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setOutputFreq( temp.toString() );

            temp = new StringBuffer();
            // Load follows the same layout but with zero decimals, so 45.6 is shown as a whole
            // number in the request locale.
            if ( iter.getOutputLoad().available() ) {
                if ( recordingSort.getLoadDescending() != 0 && ( highlight_load || ( iter.getOutputLoadP2().available() && iter.getOutputLoadP3().available() ) ) ) {
                    temp.append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputLoad().value(), 0, locale ) ).append( "</strong>" );
                } else {
                    temp.append( JspTool.getFloatPoint( iter.getOutputLoad().value(), 0, locale ) );
                }
                if ( iter.getOutputLoadP2().available() ) {
                    if ( recordingSort.getLoadP2Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputLoadP2().value(), 0, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputLoadP2().value(), 0, locale ) );
                    }
                }
                if ( iter.getOutputLoadP3().available() ) {
                    if ( recordingSort.getLoadP3Descending() != 0 ) {
                        temp.append( "/" ).append( "<strong>" ).append( JspTool.getFloatPoint( iter.getOutputLoadP3().value(), 0, locale ) ).append( "</strong>" );
                    } else {
                        temp.append( "/" ).append( JspTool.getFloatPoint( iter.getOutputLoadP3().value(), 0, locale ) );
                    }
                }
            } else {
                temp.append( notAvailable );
            }
            log.setLoad( temp.toString() );

            // Capacity has no phase parts and is never bolded. It is formatted with zero decimals,
            // or "N/A".
            if ( iter.getBatteryCapacity().available() ) {
                log.setCapacity( JspTool.getFloatPoint( iter.getBatteryCapacity().value(), 0, locale ) );
            } else {
                log.setCapacity( notAvailable );
            }

            // The remaining runtime value is split into hours and minutes; any seconds are
            // dropped. Example: 5400 → hour 1, min 30 → "1" + hr text + "30" + min text.
            if ( iter.getRemainingRuntime().available() ) {
                DecimalFormat format = new DecimalFormat( "00000000" );
                int hour = (iter.getRemainingRuntime().value() / 60) / 60;
                int min = (iter.getRemainingRuntime().value() / 60) % 60;
                log.setRuntime( hour + messages.getString( "hr__records" ) + min + messages.getString( "min__records" ) );
                // The raw value is zero-padded to eight digits, so 5400 becomes "00005400". A
                // missing runtime gets "-1" here instead.
                log.setRuntimeSource( format.format( iter.getRemainingRuntime().value() ) );
            } else {
                log.setRuntime( notAvailable );
                log.setRuntimeSource( "-1" );
            }

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis( iter.getTime() );
            // The English AM/PM markers produced by the date formatter are swapped for the
            // localized words from the message bundle.
            log.setTime( JspTool.getUniversalDate( c.getTimeInMillis(), true, locale )
                    .replace( "AM", messages.getString( "am__logs" ) ).replace( "PM", messages.getString( "pm__logs" ) ) );

            logs.getRecord().add( log );

            // Forward paging advances the cursor and backward paging walks it back, one step per
            // record added.
            if ( queryState.isNext() ) {
                _index++;
            } else {
                _index--;
            }
            records_added--;
        }
        // Total is the full view count, not the packet size, so the client can show its position
        // among all records.
        logState.setCurrent( _index );
        logState.setTotal( entryCount );

        // Eof is set in three cases. The view returned every record requested. Forward paging
        // reached the last record (e.g. 95 records and cursor 95). Backward paging left the cursor
        // equal to the page size.
        if ( ( records_added == 0 )
                || (queryState.isNext() && (entryCount == _index))
                || (!queryState.isNext() && (statusSizePerPage == _index))) {
            logState.setEof( true );
        }
        logs.setState( logState );

        return buildResponse( logs, request.getMode(), request.getFileType() );
    }

    /**
     * Turns the request filter into a LogTimeScope. A null or −1 date or hour leaves that bound
     * open. A day block with no weekday selected throws FilterException, and handle answers that
     * with an empty result.
     */
    LogTimeScope toRecordFilter( Filter filter ) throws FilterException {
        LogTimeScope dtFilter = new LogTimeScope();

        if ( filter.getDate() != null ) {
            if ( ( filter.getDate().getBegin() != null ) && filter.getDate().getBegin() != -1 ) {
                // Dates arrive as epoch milliseconds and are wrapped as java.sql.Date.
                dtFilter.setBeginDate( new Date( filter.getDate().getBegin() ) );
            }
            if ( ( filter.getDate().getEnd() != null ) && filter.getDate().getEnd() != -1 ) {
                dtFilter.setEndDate( new Date( filter.getDate().getEnd() ) );
            }
        }

        if ( filter.getTime() != null ) {
            // The filter carries whole hours. They are padded to "HH:00:00" so Time.valueOf can
            // parse them. Example: 7 → "07:00:00", 15 → "15:00:00".
            Long hour = filter.getTime().getBegin();
            if ( ( hour != null ) && hour != -1 ) {
                String _time = "";
                if ( hour < 10 ) {
                    _time = _time + "0" + hour.intValue();
                } else {
                    _time = _time + hour.intValue();
                }
                _time += ":00:00";
                dtFilter.setBeginTime( Time.valueOf( _time ) );
            }

            hour = filter.getTime().getEnd();
            if ( ( hour != null ) && hour != -1 ) {
                String _time = "";
                if ( hour < 10 ) {
                    _time = _time + "0" + hour.intValue();
                } else {
                    _time = _time + hour.intValue();
                }
                _time += ":00:00";
                dtFilter.setEndTime( Time.valueOf( _time ) );
            }
        }

        if ( filter.getDay() != null ) {
            // Stays true unless at least one weekday flag is true. Flags that are null or false
            // both count as not selected.
            boolean throw_exception = true;
            if ( ( filter.getDay().isSun() != null ) && filter.getDay().isSun() ) {
                // The numbers 1 (Sunday) to 7 (Saturday) match the java.util.Calendar DAY_OF_WEEK
                // constants.
                dtFilter.addDayOfWeek( 1 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isMon() != null ) && filter.getDay().isMon() ) {
                dtFilter.addDayOfWeek( 2 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isTue() != null ) && filter.getDay().isTue() ) {
                dtFilter.addDayOfWeek( 3 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isWed() != null ) && filter.getDay().isWed() ) {
                dtFilter.addDayOfWeek( 4 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isThu() != null ) && filter.getDay().isThu() ) {
                dtFilter.addDayOfWeek( 5 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isFri() != null ) && filter.getDay().isFri() ) {
                dtFilter.addDayOfWeek( 6 );
                throw_exception = false;
            }
            if ( ( filter.getDay().isSat() != null ) && filter.getDay().isSat() ) {
                dtFilter.addDayOfWeek( 7 );
                throw_exception = false;
            }
            if ( throw_exception ) {
                throw new FilterException();
            }
        }

        return dtFilter;
    }

    /**
     * Stores the parts of the request filter into the shared status-page settings. Later requests
     * without a filter, and toRecordFilterFromSettings, then see them. Null parts leave the stored
     * values unchanged.
     */
    void applyFilter( Filter filter ) {
        AgentFilterState.LogPages.StatusPage.FilterSettings settings = AgentContext.getInstance().getFilterState().getLogPages().getStatusPage().getFilterSettings();

        if ( filter.getDate() != null ) {
            if ( filter.getDate().getBegin() != null ) {
                // Stored as given, including −1. toRecordFilterFromSettings later treats values of
                // 0 or less as no bound.
                settings.getFilterValues().getDateBegin().setValue( filter.getDate().getBegin() );
            }
            if ( filter.getDate().getEnd() != null ) {
                settings.getFilterValues().getDateEnd().setValue( filter.getDate().getEnd() );
            }
        }

        if ( filter.getTime() != null ) {
            if ( filter.getTime().getBegin() != null ) {
                settings.getFilterValues().getTimeBegin().setValue( filter.getTime().getBegin() );
            }
            if ( filter.getTime().getEnd() != null ) {
                settings.getFilterValues().getTimeEnd().setValue( filter.getTime().getEnd() );
            }
        }

        if ( filter.getDay() != null ) {
            if ( filter.getDay().isSun() != null ) {
                settings.getFilterValues().getSunday().setValue( filter.getDay().isSun() );
            }
            if ( filter.getDay().isMon() != null ) {
                settings.getFilterValues().getMonday().setValue( filter.getDay().isMon() );
            }
            if ( filter.getDay().isTue() != null ) {
                settings.getFilterValues().getTuesday().setValue( filter.getDay().isTue() );
            }
            if ( filter.getDay().isWed() != null ) {
                settings.getFilterValues().getWednesday().setValue( filter.getDay().isWed() );
            }
            if ( filter.getDay().isThu() != null ) {
                settings.getFilterValues().getThursday().setValue( filter.getDay().isThu() );
            }
            if ( filter.getDay().isFri() != null ) {
                settings.getFilterValues().getFriday().setValue( filter.getDay().isFri() );
            }
            if ( filter.getDay().isSat() != null ) {
                settings.getFilterValues().getSaturday().setValue( filter.getDay().isSat() );
            }
        }

        // Unlike the other parts, the page size is copied without a null check.
        settings.getSizePerPage().setValue( filter.getSizePerPage() );

        if ( ( filter.getOrder() != null ) && ( filter.getOrder().getColumn() != null ) ) {
            // The sort direction is stored as −1 for descending and 1 for ascending.
            // toSortOrderFromSort reads −1 back as descending.
            int d = (filter.getOrder().isDescending()) ? -1 : 1;
            // These are RecordingSort column indices, with 0 the time column as in handle's
            // default. They differ from the view order numbers in toSortOrder, so change both
            // places together. An unmatched column leaves the stored sort unchanged.
            switch ( filter.getOrder().getColumn() ) {
                case TIME:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 0, d );
                    break;
                case INPUT_VOLT:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 1, d );
                    break;
                case INPUT_VOLT_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 2, d );
                    break;
                case INPUT_VOLT_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 3, d );
                    break;
                case BYPASS_VOLT:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 7, d );
                    break;
                case BYPASS_VOLT_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 8, d );
                    break;
                case BYPASS_VOLT_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 9, d );
                    break;
                case OUTPUT_VOLT:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 10, d );
                    break;
                case OUTPUT_VOLT_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 11, d );
                    break;
                case OUTPUT_VOLT_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 12, d );
                    break;
                case INPUT_FREQ:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 13, d );
                    break;
                case INPUT_FREQ_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 14, d );
                    break;
                case INPUT_FREQ_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 15, d );
                    break;
                case BYPASS_FREQ:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 16, d );
                    break;
                case BYPASS_FREQ_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 17, d );
                    break;
                case BYPASS_FREQ_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 18, d );
                    break;
                case OUTPUT_FREQ:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 19, d );
                    break;
                case OUTPUT_FREQ_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 20, d );
                    break;
                case OUTPUT_FREQ_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 21, d );
                    break;
                case LOAD:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 22, d );
                    break;
                case LOAD_P2:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 23, d );
                    break;
                case LOAD_P3:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 24, d );
                    break;
                case CAPACITY:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 25, d );
                    break;
                case RUNTIME:
                    settings.getSortSetting().getRecordingSort().setDescendingColumn( 26, d );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the LogTimeScope from the stored settings when a request has no filter. Date and
     * hour bounds apply only when the stored value is above 0. A stored hour of 0 is therefore
     * treated like an open bound.
     */
    LogTimeScope toRecordFilterFromSettings( AgentFilterState lastFilterState ) throws FilterException {
        LogTimeScope dtFilter = new LogTimeScope();

        if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getDateBegin().value() > 0 ) {
            dtFilter.setBeginDate( new Date( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getDateBegin().value() ) );
        }
        if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getDateEnd().value() > 0 ) {
            dtFilter.setEndDate( new Date( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getDateEnd().value() ) );
        }

        if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTimeBegin().value() > 0 ) {
            // The nested null and −1 test cannot fail after the "> 0" check above. Padding works
            // as in toRecordFilter, e.g. 9 → "09:00:00".
            Long hour = lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTimeBegin().value();
            if ( ( hour != null ) && hour != -1 ) {
                String _time = "";
                if ( hour < 10 ) {
                    _time = _time + "0" + hour.intValue();
                } else {
                    _time = _time + hour.intValue();
                }
                _time += ":00:00";
                dtFilter.setBeginTime( Time.valueOf( _time ) );
            }
        }
        if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTimeEnd().value() > 0 ) {
            Long hour = lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTimeEnd().value();
            if ( ( hour != null ) && hour != -1 ) {
                String _time = "";
                if ( hour < 10 ) {
                    _time = _time + "0" + hour.intValue();
                } else {
                    _time = _time + hour.intValue();
                }
                _time += ":00:00";
                dtFilter.setEndTime( Time.valueOf( _time ) );
            }
        }
        // Here the weekday rule is always enforced. With all seven stored flags false, the method
        // throws FilterException, and handle returns an empty, finished result.
        if ( !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getSunday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getMonday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTuesday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getWednesday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getThursday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getFriday().value()
                && !lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getSaturday().value() ) {
            throw new FilterException();
        } else {
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getSunday().value() ) {
                // Each selected weekday is added with the same Calendar numbering as in
                // toRecordFilter, 1 for Sunday through 7 for Saturday.
                dtFilter.addDayOfWeek( 1 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getMonday().value() ) {
                dtFilter.addDayOfWeek( 2 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getTuesday().value() ) {
                dtFilter.addDayOfWeek( 3 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getWednesday().value() ) {
                dtFilter.addDayOfWeek( 4 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getThursday().value() ) {
                dtFilter.addDayOfWeek( 5 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getFriday().value() ) {
                dtFilter.addDayOfWeek( 6 );
            }
            if ( lastFilterState.getLogPages().getStatusPage().getFilterSettings().getFilterValues().getSaturday().value() ) {
                dtFilter.addDayOfWeek( 7 );
            }
        }

        return dtFilter;
    }

    /**
     * Maps the requested sort column to the view's column number and direction. These numbers are
     * not RecordingSort indices, e.g. BYPASS_VOLT is 24 here but 7 in applyFilter. A missing or
     * unmatched column leaves the scope with no order set.
     */
    LogOrderScope toSortOrder( Filter filter ) {
        SingleColumnOrderScope builder = new SingleColumnOrderScope();

        if ( ( filter.getOrder() != null ) && ( filter.getOrder().getColumn() != null ) ) {
            switch ( filter.getOrder().getColumn() ) {
                case TIME:
                    builder.setOrder( 1, filter.getOrder().isDescending() );
                    break;
                case INPUT_VOLT:
                    builder.setOrder( 5, filter.getOrder().isDescending() );
                    break;
                case INPUT_VOLT_P2:
                    builder.setOrder( 6, filter.getOrder().isDescending() );
                    break;
                case INPUT_VOLT_P3:
                    builder.setOrder( 7, filter.getOrder().isDescending() );
                    break;
                case BYPASS_VOLT:
                    builder.setOrder( 24, filter.getOrder().isDescending() );
                    break;
                case BYPASS_VOLT_P2:
                    builder.setOrder( 25, filter.getOrder().isDescending() );
                    break;
                case BYPASS_VOLT_P3:
                    builder.setOrder( 26, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_VOLT:
                    builder.setOrder( 16, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_VOLT_P2:
                    builder.setOrder( 17, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_VOLT_P3:
                    builder.setOrder( 18, filter.getOrder().isDescending() );
                    break;
                case INPUT_FREQ:
                    builder.setOrder( 12, filter.getOrder().isDescending() );
                    break;
                case INPUT_FREQ_P2:
                    builder.setOrder( 13, filter.getOrder().isDescending() );
                    break;
                case INPUT_FREQ_P3:
                    builder.setOrder( 14, filter.getOrder().isDescending() );
                    break;
                case BYPASS_FREQ:
                    builder.setOrder( 27, filter.getOrder().isDescending() );
                    break;
                case BYPASS_FREQ_P2:
                    builder.setOrder( 28, filter.getOrder().isDescending() );
                    break;
                case BYPASS_FREQ_P3:
                    builder.setOrder( 29, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_FREQ:
                    builder.setOrder( 19, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_FREQ_P2:
                    builder.setOrder( 20, filter.getOrder().isDescending() );
                    break;
                case OUTPUT_FREQ_P3:
                    builder.setOrder( 21, filter.getOrder().isDescending() );
                    break;
                case LOAD:
                    builder.setOrder( 8, filter.getOrder().isDescending() );
                    break;
                case LOAD_P2:
                    builder.setOrder( 9, filter.getOrder().isDescending() );
                    break;
                case LOAD_P3:
                    builder.setOrder( 10, filter.getOrder().isDescending() );
                    break;
                case CAPACITY:
                    builder.setOrder( 15, filter.getOrder().isDescending() );
                    break;
                case RUNTIME:
                    builder.setOrder( 11, filter.getOrder().isDescending() );
                    break;
                default:
                    break;
            }
        }
        return builder;
    }

    /**
     * Picks the first non-zero flag in a fixed order (time, input, output and bypass voltages,
     * then frequencies, load, capacity and runtime) and maps it to the same view column numbers as
     * toSortOrder. Only −1 means descending. Example: only the load flag at 1 → setOrder(8,
     * false).
     */
    LogOrderScope toSortOrderFromSort( RecordingSort sort ) {
        SingleColumnOrderScope builder = new SingleColumnOrderScope();

        if ( sort.getTimeDescending() != 0 ) {
            builder.setOrder( 1, sort.getTimeDescending() == -1 );
        } else if ( sort.getUtilityVoltDescending() != 0 ) {
            builder.setOrder( 5, sort.getUtilityVoltDescending() == -1 );
        } else if ( sort.getUtilityVoltP2Descending() != 0 ) {
            builder.setOrder( 6, sort.getUtilityVoltP2Descending() == -1 );
        } else if ( sort.getUtilityVoltP3Descending() != 0 ) {
            builder.setOrder( 7, sort.getUtilityVoltP3Descending() == -1 );
        } else if ( sort.getOutputVoltDescending() != 0 ) {
            builder.setOrder( 16, sort.getOutputVoltDescending() == -1 );
        } else if ( sort.getOutputVoltP2Descending() != 0 ) {
            builder.setOrder( 17, sort.getOutputVoltP2Descending() == -1 );
        } else if ( sort.getOutputVoltP3Descending() != 0 ) {
            builder.setOrder( 18, sort.getOutputVoltP3Descending() == -1 );
        } else if ( sort.getBypassVoltDescending() != 0 ) {
            builder.setOrder( 24, sort.getBypassVoltDescending() == -1 );
        } else if ( sort.getBypassVoltP2Descending() != 0 ) {
            builder.setOrder( 25, sort.getBypassVoltP2Descending() == -1 );
        } else if ( sort.getBypassVoltP3Descending() != 0 ) {
            builder.setOrder( 26, sort.getBypassVoltP3Descending() == -1 );
        } else if ( sort.getUtilityFreqDescending() != 0 ) {
            builder.setOrder( 12, sort.getUtilityFreqDescending() == -1 );
        } else if ( sort.getUtilityFreqP2Descending() != 0 ) {
            builder.setOrder( 13, sort.getUtilityFreqP2Descending() == -1 );
        } else if ( sort.getUtilityFreqP3Descending() != 0 ) {
            builder.setOrder( 14, sort.getUtilityFreqP3Descending() == -1 );
        } else if ( sort.getOutputFreqDescending() != 0 ) {
            builder.setOrder( 19, sort.getOutputFreqDescending() == -1 );
        } else if ( sort.getOutputFreqP2Descending() != 0 ) {
            builder.setOrder( 20, sort.getOutputFreqP2Descending() == -1 );
        } else if ( sort.getOutputFreqP3Descending() != 0 ) {
            builder.setOrder( 21, sort.getOutputFreqP3Descending() == -1 );
        } else if ( sort.getBypassFreqDescending() != 0 ) {
            builder.setOrder( 27, sort.getBypassFreqDescending() == -1 );
        } else if ( sort.getBypassFreqP2Descending() != 0 ) {
            builder.setOrder( 28, sort.getBypassFreqP2Descending() == -1 );
        } else if ( sort.getBypassFreqP3Descending() != 0 ) {
            builder.setOrder( 29, sort.getBypassFreqP3Descending() == -1 );
        } else if ( sort.getLoadDescending() != 0 ) {
            builder.setOrder( 8, sort.getLoadDescending() == -1 );
        } else if ( sort.getLoadP2Descending() != 0 ) {
            builder.setOrder( 9, sort.getLoadP2Descending() == -1 );
        } else if ( sort.getLoadP3Descending() != 0 ) {
            builder.setOrder( 10, sort.getLoadP3Descending() == -1 );
        } else if ( sort.getCapacityDescending() != 0 ) {
            builder.setOrder( 15, sort.getCapacityDescending() == -1 );
        } else if ( sort.getRuntimeDescending() != 0 ) {
            builder.setOrder( 11, sort.getRuntimeDescending() == -1 );
        }

        return builder;
    }

    /**
     * Writes the formatted packet as CSV into the export directory and records its path in
     * outputFile. It writes seven columns, time through runtime, so bypass values and input
     * frequency are left out.
     */
    private void exportCsv( Logs logs ) {
        try {
            // The first four cells become "=""value""", which a spreadsheet reads as the formula
            // ="value". Values like "230.0/229.5" or the date text then stay text instead of being
            // parsed as numbers or dates.
            String formate_normal = "\"";
            String formate_unit = "\"=\"";
            String formate_unit_end = "\"\"";

            File exportFolder = getExportDirectory();
            Long timestamp = System.currentTimeMillis();
            // The name uses the current millisecond timestamp, e.g. statusrecord_<millis>.csv.
            // buildResponse builds the download file name from it.
            outputFile = exportFolder.getAbsolutePath()
                    + File.separatorChar
                    + "statusrecord_" + timestamp
                    + ".csv";

            // The headers use the locale set in handle, so the CSV is in the same language as the
            // display strings.
            String time = messages.getString( "time__records" );
            String in_v = messages.getString( "input_volt__records" );
            String out_v = messages.getString( "output_volt__records" );
            String out_f = messages.getString( "output_freq__records" );
            String load = messages.getString( "load__records" );
            String capacity = messages.getString( "capacity__records" );
            String runtime = messages.getString( "runtime__records" );
            
            StringBuffer sb = new StringBuffer();
            sb.append( time );
            sb.append( "," );
            sb.append( in_v );
            sb.append( "," );
            sb.append( out_v );
            sb.append( "," );
            sb.append( out_f );
            sb.append( "," );
            sb.append( load );
            sb.append( "," );
            sb.append( capacity );
            sb.append( "," );
            sb.append( runtime );
            String title = sb.toString();
            
            // One preformatted line per record, in packet order, handed to writeCsvFile.
            String[] dataStringArray = new String[logs.getRecord().size()];
            for ( int i = 0; i < logs.getRecord().size(); i++ ) {

                Record record = logs.getRecord().get( i );
                sb = new StringBuffer();
                sb.append( formate_unit + formate_normal + record.getTime() + formate_normal + formate_unit_end );
                sb.append( "," );
                // plainText removes the <strong> markup added in handle, so the exported cells
                // contain only the numbers.
                sb.append( formate_unit + formate_normal + plainText( record.getInputVolt() ) + formate_normal + formate_unit_end );
                sb.append( "," );
                sb.append( formate_unit + formate_normal + plainText( record.getOutputVolt() ) + formate_normal + formate_unit_end );
                sb.append( "," );
                sb.append( formate_unit + formate_normal + plainText( record.getOutputFreq() ) + formate_normal + formate_unit_end );
                sb.append( "," );
                // Load, capacity and runtime are only wrapped in quotes, without the formula
                // prefix.
                sb.append( formate_normal + plainText( record.getLoad() ) + formate_normal );
                sb.append( "," );
                sb.append( formate_normal + record.getCapacity() + formate_normal );
                sb.append( "," );
                sb.append( formate_normal + record.getRuntime() + formate_normal );
                String data = sb.toString();
                dataStringArray[i] = data;
            }

            writeCsvFile( outputFile, title, dataStringArray );
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Returns web/work/agent/webapp/temp under the working directory. mkdir creates only the last
     * level, so the parent directories must already exist, and its result is not checked.
     */
    private File getExportDirectory() throws IOException {
        String s = new File( "." ).getAbsolutePath() + File.separator;

        s = s + "web" + File.separator + "work" + File.separator + "agent" + File.separator + "webapp" + File.separator + "temp";
        File _temp = new File( s );
        if ( !_temp.exists() ) {
            _temp.mkdir();
        }
        return _temp;
    }

    /**
     * The BOM bytes go straight to the raw stream before the UTF-8 writer wraps it, so they come
     * before any encoded text. Lines end with "\n" only. Closing the writer also closes the file
     * stream.
     */
    private void writeCsvFile( String path, String title, String[] dataStringArray ) {
        try {
            OutputStream out = new FileOutputStream( path );

            // UTF-8 byte order mark
            out.write( 0xef );
            out.write( 0xbb );
            out.write( 0xbf );
            PrintWriter writer = new PrintWriter( new OutputStreamWriter( out, "UTF-8" ) );
            writer.write( title );
            writer.write( "\n" );

            for ( String line : dataStringArray ) {
                writer.write( line );
                writer.write( "\n" );
            }

            writer.flush();
            writer.close();
        } catch ( UnsupportedEncodingException e ) {
            // UTF-8編碼異常
            e.printStackTrace();
        } catch ( FileNotFoundException e ) {
            // 找不到檔案
            e.printStackTrace();
        } catch ( IOException e ) {
            // 寫入檔案
            e.printStackTrace();
        }
    }

    /**
     * Collects the same seven columns as exportCsv, with markup stripped but no quoting.
     * writePdfFile renders them into a PDF named statusrecord_<millis>.pdf, and outputFile records
     * its path.
     */
    private void exportPdf( Logs logs ) {
        try {
            File exportFolder = getExportDirectory();
            Long timestamp = System.currentTimeMillis();
            outputFile = exportFolder.getAbsolutePath()
                    + File.separatorChar
                    + "statusrecord_" + timestamp
                    + ".pdf";

            String time = messages.getString( "time__records" );
            String in_v = messages.getString( "input_volt__records" );
            String out_v = messages.getString( "output_volt__records" );
            String out_f = messages.getString( "output_freq__records" );
            String load = messages.getString( "load__records" );
            String capacity = messages.getString( "capacity__records" );
            String runtime = messages.getString( "runtime__records" );

            String[] titleStringArray = {time, in_v, out_v, out_f, load, capacity, runtime};
            List<String[]> dataStringArray = new ArrayList<String[]>();

            for ( int i = 0; i < logs.getRecord().size(); i++ ) {
                Record record = logs.getRecord().get( i );
                // The order of each array must match titleStringArray, since the table places
                // cells row by row.
                String[] data = {
                    record.getTime(), plainText( record.getInputVolt() ), plainText( record.getOutputVolt() ),
                    plainText( record.getOutputFreq() ), plainText( record.getLoad() ),
                    record.getCapacity(), record.getRuntime()
                };
                dataStringArray.add( data );
            }

            writePdfFile( outputFile, titleStringArray, dataStringArray );
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the headers and rows into a full-width iText table. Cells are added in row-major
     * order, and each row wraps after titleStringArray.length cells. A data array of a different
     * length would shift every following cell.
     */
    private void writePdfFile( String fileName, String[] titleStringArray, List<String[]> dataStringArray ) throws UnsupportedEncodingException {

        // The column count comes from the header array, so the seven widths below must match its
        // length. Otherwise setWidths throws DocumentException and the table keeps equal widths.
        PdfPTable table = new PdfPTable( titleStringArray.length );
        table.setWidthPercentage( 100F );

        try {
            // column widths
            int[] aWidths = {6, 6, 6, 6, 4, 6, 6};
            // Relative weights sum to 40. Load gets 4/40 = 10% of the page width, and each other
            // column gets 6/40 = 15%.
            table.setWidths( aWidths );
        } catch ( DocumentException e ) {
            e.printStackTrace();
        }

        // Registration must happen before createFontSelector. The aliases registered here
        // ("IPAEXG", "BKAI00MP", "GKAI00MP") are the names it asks FontFactory for.
        FontFactory.registerDirectories();
        FontFactory.register( fontDirectory + "/ipaexg.ttf", "IPAEXG" );
        FontFactory.register( fontDirectory + "/bkai00mp.ttf", "BKAI00MP" );
        FontFactory.register( fontDirectory + "/gkai00mp.ttf", "GKAI00MP" );
        FontSelector selector = createFontSelector();
        // 添加值
        for ( String title : titleStringArray ) {
            // FontSelector.process splits the text into chunks, each in the first added font that
            // has the glyph. The font order in createFontSelector therefore sets the priority.
            PdfPCell cell = new PdfPCell( new Paragraph( selector.process( title ) ) );
            table.addCell( cell );
        }
        for ( int i = 0; i < dataStringArray.size(); i++ ) {
            String[] dataArray = dataStringArray.get( i );
            for ( String data : dataArray ) {
                PdfPCell cell = new PdfPCell( new Paragraph( selector.process( data ) ) );
                table.addCell( cell );
            }
        }

        // 寫pdf
        Document document = new Document();
        // PdfWriter.getInstance must bind the writer before document.open. Closing the document
        // finishes the file on disk.
        try {
            PdfWriter.getInstance( document, new FileOutputStream( fileName ) );
            document.open();
            document.add( table );
            document.addCreator( "PowerMaster" );
            document.addAuthor( "PowerMaster" );
            document.close();
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( DocumentException e ) {
            // 文件格式出錯時發生
            e.printStackTrace();
        }
    }

    /**
     * Builds the selector for the current language. English adds its single font directly. The
     * other branches fill a list whose entries are added in order only if hasBaseFont accepts
     * them. Any other language leaves the selector without fonts.
     */
    private FontSelector createFontSelector() {
        FontSelector selector = new FontSelector();
        ArrayList<String[]> fonts = new ArrayList<String[]>();

        if ( language.equalsIgnoreCase( Locale.ENGLISH.getLanguage() ) ) {
            // Each entry holds a font name, an encoding and an embed flag as text, and
            // Boolean.valueOf turns the flag back into true.
            String[] defaultFount = {"Arial", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            selector.addFont( FontFactory.getFont( defaultFount[0], defaultFount[1], Boolean.valueOf( defaultFount[2] ) ) );
        } else if ( language.equalsIgnoreCase( Locale.JAPAN.getLanguage() ) ) {
            // Matches "ja", the language of Locale.JAPAN. The fonts are tried in list order, with
            // the registered IPAEXG alias last.
            String[] ja_JP_arial = {"Arial", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ja_JP_defaultFont = {"MS UI Gothic", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ja_JP_C = {"Helvetica", BaseFont.CP1252, Boolean.TRUE.toString()};
            String[] ja_JP_IPA = {"IPAEXG", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            fonts.add( ja_JP_arial );
            fonts.add( ja_JP_defaultFont );
            fonts.add( ja_JP_C );
            fonts.add( ja_JP_IPA );
        } else if ( language.equalsIgnoreCase( Locale.FRANCE.getLanguage() ) ) {
            // Matches "fr". A CP1252 font follows the Identity-H font in the list.
            String[] defaultFount = {"Arial", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ascFount = {"Helvetica", BaseFont.CP1252, Boolean.TRUE.toString()};
            fonts.add( defaultFount );
            fonts.add( ascFount );
        } else if ( language.equalsIgnoreCase( Locale.TAIWAN.getLanguage() ) ) {
            // Locale.TAIWAN.getLanguage() is just "zh", so any plain "zh" code takes this branch.
            // It ends with the registered BKAI00MP alias.
            String[] defaultFount = {"Arial", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] unicodeFount = {"Arial Unicode MS", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ascFount = {"Helvetica", BaseFont.CP1252, Boolean.TRUE.toString()};
            String[] biggikaiFount = {"BKAI00MP", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            fonts.add( defaultFount );
            fonts.add( unicodeFount );
            fonts.add( ascFount );
            fonts.add( biggikaiFount );
        } else if ( language.equalsIgnoreCase( Locale.GERMANY.getLanguage() ) ) {
            // Matches "de" and uses the same two-font list as French.
            String[] defaultFount = {"Arial", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ascFount = {"Helvetica", BaseFont.CP1252, Boolean.TRUE.toString()};
            fonts.add( defaultFount );
            fonts.add( ascFount );
        } else if ( language.equalsIgnoreCase( Locale.SIMPLIFIED_CHINESE.getLanguage() + "_cn" ) ) {
            // Chosen only for the code "zh_cn", compared case-insensitively, which is "zh" plus
            // the suffix. It ends with the registered GKAI00MP alias.
            String[] unicodeFount = {"Arial Unicode MS", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            String[] ascFount = {"Helvetica", BaseFont.CP1252, Boolean.TRUE.toString()};
            String[] guzikaiFount = {"GKAI00MP", BaseFont.IDENTITY_H, Boolean.TRUE.toString()};
            fonts.add( unicodeFount );
            fonts.add( ascFount );
            fonts.add( guzikaiFount );
        }

        // Fonts that FontFactory cannot resolve are skipped, so a missing font file only lowers
        // that font's place in the fallback order.
        for ( String[] font : fonts ) {
            Font _font = FontFactory.getFont( font[0], font[1], Boolean.valueOf( font[2] ) );
            if ( hasBaseFont( _font ) ) {
                selector.addFont( _font );
            }
        }
        return selector;
    }

    /**
     * Removes only the two bold tags added in handle. Example: "<strong>230.0</strong>/229.5" →
     * "230.0/229.5". A null value would throw NullPointerException.
     */
    private static String plainText( String value ) {
        return value.replace( "<strong>", "" ).replace( "</strong>", "" );
    }

    /**
     * A Font without a base font cannot provide glyphs, so createFontSelector leaves it out of the
     * selector.
     */
    private boolean hasBaseFont( Font font ) {

        if ( font.getBaseFont() == null ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mode "refresh", in any letter case, returns the Logs for display. Any other mode exports by
     * fileType and returns a LogsUrl. handle's early exits also come through here, so an export
     * request with no matching records writes a file with headers only.
     */
    public Object buildResponse( Logs logs, String mode, String fileType ) {
        if ( mode.equalsIgnoreCase( "refresh" ) ) {
            return logs;
        }

        // A fileType other than pdf or csv exports nothing. The URL then names whatever file
        // outputFile last held, or an empty name before any export.
        if ( fileType.trim().equalsIgnoreCase( "pdf" ) ) {
            exportPdf( logs );
        } else if ( fileType.trim().equalsIgnoreCase( "csv" ) ) {
            exportCsv( logs );
        }
        // The URL points at this machine's address on a fixed port with path agent/temp. That path
        // mirrors the temp folder returned by getExportDirectory.
        LogsUrl logsUrl = new LogsUrl();
        final File file = new File( outputFile );
        String fileName = file.getName();
        String host = "";
        String path = "agent/temp";
        try {
            // getLocalHost resolves the machine's own name. On failure the host stays an empty
            // string and the URL is still returned.
            host = InetAddress.getLocalHost().getHostAddress() + ":3052";
        } catch ( UnknownHostException e ) {
            e.printStackTrace();
        }

        logsUrl.setHost( host );
        logsUrl.setPath( path );
        logsUrl.setFileName( fileName );
        
        AgentContext.getInstance().scheduleTask( new TimerTask() {
            // delete the exported file after two minutes
            @Override
            public void run() {
                // The task deletes the captured file even if the export failed and the file was
                // never created.
                file.delete();
            }
        }, 120000 );
        
        return logsUrl;
    }
}
