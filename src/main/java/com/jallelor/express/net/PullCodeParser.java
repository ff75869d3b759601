/*
 * Pull-parses a bill-query XML reply into one BillCodeInfoBaseBean holding the mail number, the
 * mail type and a list of step records. Start tags create objects or fill text fields. Closing
 * Step and Steps tags attach the finished step to the list and the list to the bean. Returns null
 * when no Order element appears.
 */
package com.jallelor.express.net;

import android.util.Xml;

import com.jallelor.express.entity.BillCodeInfoBaseBean;
import com.jallelor.express.entity.BillCodeInfoBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullCodeParser implements BillCodeParser {

	@Override
	public BillCodeInfoBaseBean parse(InputStream is) throws Exception {
		BillCodeInfoBean info = null;
		BillCodeInfoBaseBean bean = null;
		List<BillCodeInfoBean> infos = null;
		// 1.获得XMl的解析器
		XmlPullParser parser = Xml.newPullParser();
		// 2.xml文件，输入流
		parser.setInput(is, "UTF-8");

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("Order")) {
					bean = new BillCodeInfoBaseBean();
				} else if (parser.getName().equals("MailNo")) {
					// Moving to the next event makes getText return the element's content; the
					// loop's own next() then steps past it.
					parser.next();
					bean.setMailNo(parser.getText());
				} else if (parser.getName().equals("MailType")) {
					parser.next();
					bean.setMailType(parser.getText());
				} else if (parser.getName().equals("Steps")) {
					infos = new ArrayList<BillCodeInfoBean>();
				} else if (parser.getName().equals("Step")) {
					info = new BillCodeInfoBean();
				} else if (parser.getName().equals("Status")) {
					parser.next();
					info.setStatus(parser.getText());
				} else if (parser.getName().equals("AcceptTime")) {
					parser.next();
					info.setAcceptTime(parser.getText());
				} else if (parser.getName().equals("AcceptAddress")) {
					parser.next();
					info.setAcceptAddress(parser.getText());
				} else if (parser.getName().equals("Remark")) {
					parser.next();
					info.setRemark(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("Step")) {
					// Steps are appended in document order, and info is cleared once each one is
					// stored.
					infos.add(info);
					info = null;
				} else if (parser.getName().equals("Steps")) {
					// The list is attached only when Steps closes, so steps from a stream that
					// ends before that tag are not kept.
					bean.setInfos(infos);
				}
				break;
			}
			type = parser.next();
		}
		return bean;
	}

}
