/*
 * Tests for the net package's two parsers: ParseJson.fromJson for JSON answers and PullCodeParser
 * for bill-tracking XML.
 */
package com.jallelor.express.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallelor.express.AppTest;
import com.jallelor.express.entity.BillCodeInfoBaseBean;
import com.jallelor.express.entity.UserInfoBean;
import com.jallelor.express.entity.YunFei;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class NetTest extends AppTest {

	private static BillCodeInfoBaseBean parse(String xml) throws Exception {
		// The bytes are UTF-8, as the XML header in the first test declares, so the Chinese
		// element texts keep their values.
		return new PullCodeParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void badJsonComesBackAsTheRequestedClassMarkedFailed() {
		// A body that is not JSON still yields an instance of the requested class rather than
		// null. It is marked failed with "服务器数据错误" as its message.
		YunFei yunFei = ParseJson.fromJson("<html>502</html>", YunFei.class);
		assertFalse(yunFei.isIsSuccess());
		assertEquals("服务器数据错误", yunFei.getMsg());
		// Valid JSON fills the nested Data object, so the id 2 comes back through getData().
		UserInfoBean user = ParseJson.fromJson("{\"IsSuccess\":true,\"Data\":{\"Id\":2,\"Token\":\"t\"}}",
				UserInfoBean.class);
		assertTrue(user.isIsSuccess());
		assertEquals(2, user.getData().getId());
	}

	@Test
	public void billXmlGivesItsStepsAndAnUnknownBillNone() throws Exception {
		BillCodeInfoBaseBean bill = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Order><MailNo>1</MailNo>"
				+ "<MailType>普通快件</MailType><Steps><Step><Status>已签收</Status>"
				+ "<AcceptTime>2026-01-02 10:00:00</AcceptTime><AcceptAddress>北京</AcceptAddress>"
				+ "<Remark>本人签收</Remark></Step><Step><Status>已揽收</Status>"
				+ "<AcceptTime>2026-01-01 10:00:00</AcceptTime><AcceptAddress>上海</AcceptAddress>"
				+ "<Remark>-</Remark></Step></Steps></Order>");
		assertEquals("普通快件", bill.getMailType());
		assertEquals(2, bill.getInfos().size());
		assertEquals("本人签收", bill.getInfos().get(0).getRemark());
		assertEquals("上海", bill.getInfos().get(1).getAcceptAddress());
		// An Order with no Steps element gives an empty step list, not null.
		assertTrue(parse("<Order><MailNo>9</MailNo><MailType></MailType></Order>").getInfos().isEmpty());
	}
}
