// This project's small replacement of Couchbase Lite for the callers here: a query, run in memory over the documents.
// A change listener runs it once on a background thread, then again after each committed write, and hears of it
// when its results have changed.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class Query {
    SelectResult[] select;
    DataSource from;
    Expression where;
    Ordering[] order;
    Expression limit;
    private volatile Parameters parameters;

    Query() {
    }

    Query(Query previous) {
        select = previous.select;
        from = previous.from;
        where = previous.where;
        order = previous.order;
        limit = previous.limit;
        parameters = previous.parameters;
    }

    Database database() {
        return from.database;
    }

    /** The values are copied; live listeners of this query hear the new results. */
    public void setParameters(Parameters parameters) {
        this.parameters = new Parameters(parameters);
        for (Database.LiveQuery live : database().liveQueries) {
            if (live.query == this) {
                live.rerun(false);
            }
        }
    }

    public ResultSet execute() throws CouchbaseLiteException {
        return new ResultSet(results());
    }

    public ListenerToken addChangeListener(QueryChangeListener listener) {
        Database db = database();
        Database.LiveQuery live = new Database.LiveQuery(this, listener);
        db.liveQueries.add(live);
        live.rerun(true);
        return new ListenerToken(() -> {
            live.active = false;
            db.liveQueries.remove(live);
        });
    }

    /** 1.x: the rows of the documents this query matches, in order (createAllDocumentsQuery: all documents). */
    public Iterator<QueryRow> run() throws CouchbaseLiteException {
        List<QueryRow> documents = new ArrayList<>();
        for (Expression.Row row : rows(parameters)) {
            documents.add(new QueryRow(row.id));
        }
        return documents.iterator();
    }

    /** The documents that pass the where clause, by id, then in the query's order. */
    private List<Expression.Row> rows(Parameters params) throws CouchbaseLiteException {
        List<Expression.Row> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : database().snapshot()) {
            Expression.Row row = new Expression.Row(e.getKey(), e.getValue(), params);
            if (where == null || Expression.isTrue(where.eval(row))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> a.id.compareTo(b.id));
        if (order != null) {
            Collections.sort(rows, (a, b) -> {
                for (Ordering o : order) {
                    int c = Expression.compare(o.expression.eval(a), o.expression.eval(b));
                    if (c != 0) {
                        return o.descending ? -c : c;
                    }
                }
                return 0;
            });
        }
        return rows;
    }

    List<Result> results() throws CouchbaseLiteException {
        Parameters params = parameters;
        List<Expression.Row> rows = rows(params);

        List<String> keys = new ArrayList<>();
        boolean aggregate = false;
        for (int i = 0; i < select.length; i++) {
            Expression ex = select[i].expression;
            String key = ex == null ? from.alias : ex.columnName();
            keys.add(key != null ? key : "$" + (i + 1));
            aggregate |= ex instanceof Expression.Aggregate;
        }

        List<Result> results = new ArrayList<>();
        if (aggregate) {
            List<Object> values = new ArrayList<>();
            for (SelectResult s : select) {
                Expression ex = s.expression;
                if (ex instanceof Expression.Aggregate) {
                    values.add(((Expression.Aggregate) ex).aggregate(rows));
                } else {
                    values.add(rows.isEmpty() ? null : value(s, rows.get(0)));
                }
            }
            results.add(new Result(keys, values));
        } else {
            for (Expression.Row row : rows) {
                List<Object> values = new ArrayList<>();
                for (SelectResult s : select) {
                    values.add(value(s, row));
                }
                results.add(new Result(keys, values));
            }
        }
        if (limit != null) {
            Object max = limit.eval(new Expression.Row(null, Collections.emptyMap(), params));
            if (max instanceof Number && results.size() > ((Number) max).intValue()) {
                results = new ArrayList<>(results.subList(0, Math.max(0, ((Number) max).intValue())));
            }
        }
        return results;
    }

    private static Object value(SelectResult s, Expression.Row row) {
        return s.expression == null ? row.props : s.expression.eval(row);
    }
}
