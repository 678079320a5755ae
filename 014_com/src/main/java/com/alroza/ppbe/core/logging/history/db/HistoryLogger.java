package com.alroza.ppbe.core.logging.history.db;

import com.alroza.ppbe.center.database.dao.filedb.DbEventLogDao;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.util.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The centre's event history over its event-log table (DbEventLogDao): records events, loads and
 * counts the records a LogQuery selects, and clears the log. Variables are kept as a JSON list.
 */
public class HistoryLogger {
	private DbEventLogDao dao;

	public HistoryLogger() {
	}

	public HistoryLogger(DbEventLogDao dao) {
		this.dao = dao;
	}

	private DbEventLogDao dao() {
		if (dao == null) dao = SpringUtilCenter.getBean(DbEventLogDao.class);
		return dao;
	}

	public void record(int eventId, String name, int category, String address, ArrayList<String> params, long time) {
		DbEventLog log = new DbEventLog();
		log.setCreateDate(new Date(time));
		log.setEventId(eventId);
		log.setDeviceType(category);
		log.setDeviceName(name);
		log.setDeviceIp(address);
		log.setVariables(JsonUtil.toJson(params == null ? new ArrayList<String>() : params));
		dao().save(log);
	}

	/** One page (start, pageSize; 0 for all) of the matching records, sorted as the query says. */
	public List<LogRecord> load(i18nMessages m, LogQuery query) throws LogFilterException {
		List<LogRecord> logs = select(query);
		Comparator<LogRecord> order = query.sortColumn == 1 ? Comparator.comparingInt(LogRecord::getEventId)
				: Comparator.comparing(LogRecord::getDate);
		logs.sort(query.sortOrder == 0 ? order : order.reversed());
		int from = Math.min(Math.max(query.start, 0), logs.size());
		int to = query.pageSize > 0 ? Math.min(from + query.pageSize, logs.size()) : logs.size();
		return new ArrayList<>(logs.subList(from, to));
	}

	public int count(LogQuery query) throws LogFilterException {
		return select(query).size();
	}

	public void clear() {
		dao().deleteAll();
	}

	private List<LogRecord> select(LogQuery query) throws LogFilterException {
		if (query.beginDate >= 0 && query.endDate >= 0 && query.beginDate > query.endDate)
			throw new LogFilterException(1);
		if (query.beginHour > query.endHour) throw new LogFilterException(2);
		ObjectMapper mapper = new ObjectMapper();
		List<LogRecord> logs = new ArrayList<>();
		for (DbEventLog row : dao().findAll()) {
			ArrayList<String> params = new ArrayList<>();
			try {
				if (row.getVariables() != null)
					params = mapper.readValue(row.getVariables(), new TypeReference<ArrayList<String>>() {});
			} catch (Exception e) {
				params.add(row.getVariables());
			}
			logs.add(new LogRecord(row.getId().intValue(), row.getCreateDate(), row.getEventId(), row.getDeviceType(),
					row.getDeviceName(), row.getDeviceIp(), params));
		}
		return logs.stream().filter(query::matches).collect(Collectors.toList());
	}
}
