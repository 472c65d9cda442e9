/*
 * Every read path passes the column text through toUuid. Writes store the canonical 36-character
 * hyphenated text from UUID.toString.
 */
package ixmeren.db;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/** UUID 参数与列：以其文本形式读写(mybatis.type-handlers-package=ixmeren.db)。 */
public class UuidTypeHandler extends BaseTypeHandler<UUID> {
	/**
	 * BaseTypeHandler deals with null parameters itself, so parameter is never null here.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, UUID parameter, JdbcType jdbcType) throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public UUID getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toUuid(rs.getString(columnName));
	}

	@Override
	public UUID getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toUuid(rs.getString(columnIndex));
	}

	@Override
	public UUID getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toUuid(cs.getString(columnIndex));
	}

	private static UUID toUuid(String s) {
		// SQL NULL maps to null. Text that is not a UUID makes UUID.fromString throw
		// IllegalArgumentException, which is not caught here.
		return s == null ? null : UUID.fromString(s);
	}
}
