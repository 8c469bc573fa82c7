/*
 * Caches prepared statements per SQL string on one connection so that repeated queries reuse the
 * same statement object, while plain statements are created fresh on every call.
 */
package edu.teltadex.aifb.tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class JdbcStatementBuffer {
	Logger logger = Logger.getLogger(JdbcStatementBuffer.class);

	protected Connection m_con;
	protected Map<String,PreparedStatement> m_statements = new HashMap<String,PreparedStatement>();

	public JdbcStatementBuffer( Connection con ) {
		m_con = con;
	}

	public PreparedStatement getPreparedStatement(String sql) throws SQLException {
		// The cache is keyed by the exact SQL text, so strings that differ only in whitespace or
		// inlined values get separate statements.
		if (!m_statements.containsKey(sql)) {
			PreparedStatement stmt = m_con.prepareStatement(sql);
			m_statements.put(sql, stmt);
		}
		if (logger.isDebugEnabled()) logger.debug(sql);
		return m_statements.get(sql);
	}
	
	public Statement getStatement() throws SQLException {
		return m_con.createStatement();
	}
}
