/*
 * Runs DatasetFactory.readIdTable twice over an in-memory H2 table and checks each split's ids,
 * their ascending order, and that both reads share one buffered statement.
 */
package edu.teltadex.aifb.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class DatasetFactoryTest {

	@Test
	public void readsTheIdsOfOneSplitInAscendingOrder() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:dataset");
		Statement stmt = con.createStatement();
		stmt.execute("create table questions (id int, split varchar(20))");
		// Row 2 names both splits, so it must come back for train and for test.
		stmt.execute("insert into questions values (7, 'train'), (2, 'test,train'), (5, 'test'), (1, 'train')");
		JdbcStatementBuffer jsb = new JdbcStatementBuffer(con);
		assertArrayEquals(new int[] { 1, 2, 7 }, DatasetFactory.readIdTable(jsb, "questions", "train").toNativeArray());
		assertArrayEquals(new int[] { 2, 5 }, DatasetFactory.readIdTable(jsb, "questions", "test").toNativeArray());
		assertEquals(1, jsb.m_statements.size());
		con.close();
	}
}
