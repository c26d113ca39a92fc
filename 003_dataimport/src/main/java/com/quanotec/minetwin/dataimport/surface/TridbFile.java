package com.quanotec.minetwin.dataimport.surface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.SQLiteDataSource;

/**
 * A Micromine wireframe file (.tridb): an SQLite database whose rows hold a wireframe's name and
 * its triangulation as a binary large object. Each such row is read as one layer.
 */
public class TridbFile {

	private final String path;
	private Connection connection;

	public TridbFile(String path) {
		this.path = path;
	}

	public void connect() throws SQLException {
		SQLiteDataSource dataSource = new SQLiteDataSource();
		dataSource.setUrl("jdbc:sqlite:" + path);
		connection = dataSource.getConnection();
	}

	/**
	 * In every table, each row with a text column and a binary column becomes a layer named by the
	 * first text and holding the first binary value.
	 */
	public List<TridbLayer> getLayers() throws SQLException {
		List<String> tables = new ArrayList<>();
		try (Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'")) {
			while (rs.next())
				tables.add(rs.getString(1));
		}
		List<TridbLayer> layers = new ArrayList<>();
		for (String table : tables) {
			try (Statement statement = connection.createStatement();
					ResultSet rs = statement.executeQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"")) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					String name = null;
					byte[] data = null;
					for (int column = 1; column <= meta.getColumnCount(); column++) {
						Object value = rs.getObject(column);
						if (name == null && value instanceof String text)
							name = text;
						else if (data == null && value instanceof byte[] bytes)
							data = bytes;
					}
					if (name != null && data != null)
						layers.add(new TridbLayer(name, data));
				}
			}
		}
		return layers;
	}

	public void close() throws SQLException {
		connection.close();
	}
}
