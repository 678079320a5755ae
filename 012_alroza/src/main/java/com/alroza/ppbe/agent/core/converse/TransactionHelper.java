/*
 * Runs one request and reply round trip with the native driver for a Batch. Both exchange methods
 * write the batch as text, a line with the batch id followed by one "code id id ..." line per
 * StatusItem, pass it to the driver under a lock on this helper, then parse the reply's
 * semicolon-split lines. exchangeInto fills a separate response batch with new items, while
 * exchange writes the reply back into the same batch, reusing request items that match. start and
 * stop only forward to the driver.
 */
package com.alroza.ppbe.agent.core.converse;

import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class TransactionHelper {
	private DriverTransaction driver = new DriverTransaction();

	public void start() {
		this.driver.start();
	}

	public void stop() {
		this.driver.stop();
	}

	public boolean exchangeInto(Batch request, Batch response) {

		// Request: batch id line, then one "code id id ..." line per item.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// For batch id 7 holding code 3 with ids 1 and 2 and code 5 with no ids, the text is "7\n3
		// 1 2\n5\n".
		printWriter.print(request.getId());
		printWriter.print('\n');
		Vector items = request.getItems();
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			StatusItem item = (StatusItem) iterator.next();
			printWriter.print(item.getCode());
			if (item.hasIds() && !item.getIds().isEmpty()) {
				Vector ids = item.getIds();
				Iterator idIterator = ids.iterator();
				while (idIterator.hasNext()) {
					Integer id = (Integer) idIterator.next();
					printWriter.print(' ');
					printWriter.print(id.intValue());
					
				}
			}
			printWriter.print('\n');
		}

		StringBuffer reply = new StringBuffer();
		// The lock serializes driver requests made through this helper; building the text and
		// parsing the reply run outside it. A false result leaves the response untouched.
		synchronized (this) {
			if (!this.driver.request(stringWriter.toString(), reply))
				return false;
		}

		// Reply: "id;mode" first, then "code ids;status args" per item.
		StringReader stringReader = new StringReader(reply.toString());
		BufferedReader reader = new BufferedReader(stringReader);
		// Counts reply lines read, so only the first line is treated as the "id;mode" header.
		int i = 0;
		while (true) {
			try {
				String line;
				int j;
				line = reader.readLine();
				if (line == null)
					break;
				j = line.indexOf(';');
				// A line with no semicolon, including an empty one, ends parsing and later lines
				// are ignored; the method still returns true.
				if (j == -1)
					break;
				String head = line.substring(0, j);
				String tail = line.substring(j + 1);
				if (i == 0) {
					response.setId(Integer.valueOf(head).intValue());
					response.setMode(Integer.valueOf(tail).intValue());
				} else {
					StatusItem received = null;
					// For the line "3 1 2;1 a b" the item gets code 3, ids 1 and 2, status 1 and
					// args "a" and "b". Numeric fields go through Integer.valueOf, whose
					// NumberFormatException is not caught here.
					String[] codeParts = head.split(" ");
					int k = Integer.valueOf(codeParts[0]).intValue();
					received = new StatusItem(k);
					for (int m = 1; m < codeParts.length; m++)
						received.getIds().add(
								Integer.valueOf(codeParts[m]));
					if (received != null) {
						String[] statusParts = tail.split(" ");
						received.setStatus(Integer.valueOf(statusParts[0])
								.intValue());
						for (int n = 1; n < statusParts.length; n++)
							received.getArgs().add(statusParts[n]);
						response.addItem(received);

					}
				}
			} catch (IOException e) {
				Logger.println(4, e.getMessage() + " at class:TransactionHelper");
				break;
			}
			i++;
		}

		return true;
	}

	public boolean exchange(Batch batch) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		printWriter.print(batch.getId());
		printWriter.print('\n');
		Vector items = batch.getItems();
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			StatusItem item = (StatusItem) iterator.next();
			printWriter.print(item.getCode());
			if (item.hasIds() && !item.getIds().isEmpty()) {
				Vector ids = item.getIds();
				Iterator idIterator = ids.iterator();
				while (idIterator.hasNext()) {
					Integer id = (Integer) idIterator.next();
					printWriter.print(' ');
					printWriter.print(id.intValue());
				}
			}
			printWriter.print('\n');
		}

		StringBuffer reply = new StringBuffer();
		synchronized (this) {
			if (!this.driver.request(stringWriter.toString(), reply))
				return false;
		}
		Vector remaining = new Vector(batch.getItems());

		StringReader stringReader = new StringReader(reply.toString());
		BufferedReader reader = new BufferedReader(stringReader);
		int i = 0;
		while (true) {
			try {
				String line;
				int j;
				line = reader.readLine();
				if (line == null)
					break;
				j = line.indexOf(';');
				if (j == -1)
					break;
				String head = line.substring(0, j);
				String tail = line.substring(j + 1);
				if (i == 0) {
					// The reply header overwrites the batch's own id and mode.
					batch.setId(Integer.valueOf(head).intValue());
					batch.setMode(Integer.valueOf(tail).intValue());
				} else {
					// The copy is taken once from the request items. Removing from it never changes
					// the batch, and a repeated code and ids goes to the next matching item.
					StatusItem parsed = new StatusItem();
					String[] codeParts = head.split(" ");
					parsed.setCode(Integer.valueOf(codeParts[0]).intValue());
					for (int m = 1; m < codeParts.length; m++)
						parsed.getIds().add(Integer.valueOf(codeParts[m]));
					Object target = parsed;

					// Reuse the matching request item, otherwise append the parsed one.
					Iterator remainingIterator = remaining.iterator();
					boolean found = false;
					while (remainingIterator.hasNext()) {
						StatusItem candidate = (StatusItem) remainingIterator.next();
						// Matching uses StatusItem.equals, so only code and ids decide which
						// request item receives the status.
						if (candidate.equals(target)) {
							found = true;
							target = candidate;
							remaining.removeElement(candidate);
							break;
						}
					}
					if (!found) {
						// An unmatched reply item is appended to the batch but not to remaining,
						// so later reply lines cannot match it.
						batch.addItem((StatusItem) target);
					}

					String[] statusParts = tail.split(" ");
					((StatusItem) target).setStatus(Integer.valueOf(statusParts[0]).intValue());
					for (int n = 1; n < statusParts.length; n++)
						((StatusItem) target).getArgs().add(statusParts[n]);

				}
			} catch (IOException e) {
				Logger.println(4, e.getMessage() + " at class:TransactionHelper");
				break;
			}
			i++;
		}
		return true;
	}
}
