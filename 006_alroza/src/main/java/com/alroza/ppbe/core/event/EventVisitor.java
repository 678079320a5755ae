package com.alroza.ppbe.core.event;

/**
 * Visitor over a whole table of event definitions. EventTable hands itself to the primary,
 * secondary and tertiary passes; EventCatalog2 to the visit, update and check passes.
 */
public interface EventVisitor {

	void visitPrimary(EventTable table);

	void visitSecondary(EventTable table);

	void visitTertiary(EventTable table);

	void visitCatalog(EventCatalog2 catalog);

	void updateCatalog(EventCatalog2 catalog);

	void checkCatalog(EventCatalog2 catalog);
}
