package com.calvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvetix.utils.MyTextUtils;

import org.junit.Test;

/** The text rules the add-number form and the search screen rest on. */
public class MyTextUtilsTest {
	@Test
	public void isLxfsAcceptsMobileAndFixedLineForms() {
		assertTrue(MyTextUtils.isLxfs("13800138000", false));
		assertTrue(MyTextUtils.isLxfs("01012345678", false));
		assertTrue(MyTextUtils.isLxfs("010-12345678", false));
		assertTrue(MyTextUtils.isLxfs("0755-1234567", false));
	}

	@Test
	public void isLxfsRejectsWrongLengthsAndForms() {
		assertFalse(MyTextUtils.isLxfs("1380013800", false));
		assertFalse(MyTextUtils.isLxfs("138-0013800", false));
		assertFalse(MyTextUtils.isLxfs("010-1234567", false));
		assertFalse(MyTextUtils.isLxfs("0101234567", false));
		assertFalse(MyTextUtils.isLxfs("23800138000", false));
		assertTrue(MyTextUtils.isLxfs("", true));
	}

	@Test
	public void isTextNotNullRejectsNullTextAndBlanks() {
		assertTrue(MyTextUtils.isTextNotNull("科技"));
		assertFalse(MyTextUtils.isTextNotNull((String) null));
		assertFalse(MyTextUtils.isTextNotNull("null"));
		assertFalse(MyTextUtils.isTextNotNull("   "));
		assertFalse(MyTextUtils.isTextNotNull((Integer) null));
	}

	@Test
	public void filterHtmlDropsScriptStyleTagsAndNbsp() {
		assertEquals("标题正文&amp;",
				MyTextUtils.filterHTML("<SCRIPT type=\"x\">var a=1;</script><style>p{}</style><h1>标题</h1><p>正文&nbsp;&amp;</p>"));
		assertEquals("", MyTextUtils.filterHTML(null));
	}
}
