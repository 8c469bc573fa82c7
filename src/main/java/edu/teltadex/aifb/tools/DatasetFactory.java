/*
 * Reads the integer ids from a named table whose split column contains a given text, using a
 * prepared statement cached by the JdbcStatementBuffer, and returns them in ascending id order.
 */
package edu.teltadex.aifb.tools;

import gnu.trove.TIntArrayList;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DatasetFactory {
	/**
	 * simple logging with log4j
	 */
	@SuppressWarnings("hiding")
	static Logger logger = Logger.getLogger(DatasetFactory.class);

	public static TIntArrayList readIdTable( JdbcStatementBuffer jsb, String table, String split )
	throws SQLException {

		logger.info( "Reading question ids from " + table + " (Split: " + split + ")");
		String sql = "select id from " + table + " where split like ? order by id;";
		PreparedStatement stmt = jsb.getPreparedStatement(sql);
		// The split is wrapped in % wildcards, so it matches any split value that contains it.
		// Only the result set is closed below, and the statement stays cached for reuse.
		stmt.setString(1, "%" + split + "%");
		ResultSet rs = stmt.executeQuery();
		TIntArrayList ids = new TIntArrayList();
		while (rs.next()) {
			ids.add(rs.getInt(1));
		}
		rs.close();

		logger.info( "Found " + ids.size() + " ids." );
		return ids;
	}
}
