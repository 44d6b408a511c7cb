/*
 * Turns shared plain text into SharedItem pages, each holding ShoppingItem2 entries. parse
 * normalizes the text, splits it into lines and calls parseHeaders, which adds a page for each ■
 * or ◆ header and hands the following lines to parseItems. parseItems builds an item from each □
 * line and lets collectBody take the lines below it as that item's body. All of them move one
 * shared cursor, position, and pass results through fields such as pageName, pageNote, price and
 * bodyLines, which are read right after the helper that sets them returns. looksLikeText is a
 * separate static check that a header is followed by an item line.
 */
package jp.co.zalsario.shoppinglist.core2.ShareIF;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ShareIF.items.SharedItems.SharedItem;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.text.TextUtils2;

public class PlainTextParser {

    public PlainTextParser(final Context context) {
        this.context = context;

        pages = new ArrayList<SharedItem>();

        // The property name is kept encoded and is decoded here; if the property is missing, "\n"
        // is used. The result joins body lines and breaks " □ " runs in parse.
        lineSeparator = System.getProperty(XorStrings.decode(lineSeparatorKey));
        if (lineSeparator == null) lineSeparator = "\n";
    }

    private Context context;

    private static final byte[] appNameMarker = {
            -83, -70, -117, -97, 45, 89, -14, -47, -94, -95, -112, -63, 57, 15, -14, -77, -83, -9, -102, -117, 40
    };
    private static final byte[] lineSeparatorKey = {
            -87, -89, -111, -118, 112, 16, -72, -114, -92, -68, -98, -101, 49, 17
    };

	private long	headerIndex;		//!< 見出し（ヘッダ）に付ける一時的ID
	private long	pageId;				//!< 品目に付ける一時的ID
	
	ArrayList<String>	lines;
	
	public  ArrayList<SharedItem>	pages;//!< 抽出した品目
	
	/**
	 * Each method advances it past the lines it consumes, and steps back one line when it meets a
	 * line that another method must handle.
	 */
	private int		position;			//!< 解析位置
	private int		state;				//!< 状態

    /** 解析状態 */
	private static final int	STATE_STARTING			= 0;	//!< 解析中
	private static final int	STATE_DONE 				= 1;	//!< 解析終了
	private static final int	STATE_ERROR 			= 2;	//!< 解析エラー
	
	private double	price;				//!< 品目の抜き出した価格

	private static byte[] priceOpenMarker 	= {-27, -26};
	private static byte[] priceCloseMarker 	= {-20};
	
	private String	pageName;			//!< 品目の抜き出した品目名
	private String	pageNote;			//!< 品目の抜き出した注釈
	private String	lineSeparator;		//!< 改行

	private List<String>	bodyLines;	//!< 本文用の行ワーク
	
	/** 品目の行を解析して抽出 */
	private int	parseItems(long headerIndex,int pageSort) {
		// Fills the item list of the last page added with one item per □ line, stopping at a ■, ◆
		// or ◇ line, which is left unread for parseHeaders. Other non-blank lines met before the
		// first item are skipped. If no page exists yet, it sets STATE_ERROR.
		this.pageName = null;
		this.pageNote = "";
		this.price = 0.0;
		this.bodyLines.clear();

		if (pages.size() == 0) {
			state = STATE_ERROR;
			return state;
		}

		// 最後に追加した見出しの品目リストに追加する
		ArrayList<ShoppingItem2>	items 	= pages.get(pages.size()-1).options;

        while (position < lines.size()) {
            String line = lines.get(position++);
            if (line.trim().length() == 0) continue;  // 空白の行は読み飛ばし。
            if (line.charAt(0) == '■') {
                position--;
                return state;
            }
            if (line.charAt(0) == '◆') {
                position--;
                return state;
            }
            if (line.charAt(0) == '◇') {
                position--;
                return state;
            }
            if (line.charAt(0) == '□') {
                pageNote = "";
                price = 0.0;
                ShoppingItem2    item = new ShoppingItem2();
                item.setColor(pageSort);	// 区分
                // Name, note and price come from the first parser that succeeds. Each item gets
                // the header id as its updatedAt and the next pageId, so ids run 1, 2, 3 across
                // the whole text.
                if (parseNameAndPrice(line.substring(1))) {
                    item.setUpdatedAt(headerIndex);
                    item.setItemId(++(pageId));
                    item.setTitle(pageName);
                    item.setDescription(pageNote);
                    item.setPrice(price);
                    // 最初の解析方法で単価付きで取れた場合はこのまま続ける

                } else if (parsePriceSuffix(line.substring(1))) {
                    item.setUpdatedAt(headerIndex);
                    item.setItemId(++(pageId));
                    item.setTitle(pageName);
                    item.setPrice(price);

                } else {
                    // pageName holds the whole trimmed line here, because parseNameAndPrice sets
                    // it that way on every false return and parsePriceSuffix changes it only on
                    // success.
                    item.setUpdatedAt(headerIndex);
                    item.setItemId(++(pageId));
                    item.setTitle(pageName);
                    // 単価を無視して品目名のみ取る
                }

                items.add(item);
                if (collectBody()) {
                    // 本文行が見つかった。本文を追加。
                    StringBuilder sb = new StringBuilder();
                    // ◆ pages (sort 4) keep only the first body line, as both weight unit and
                    // model. Other pages join every body line into the unit.
                    if ((pageSort & 4) != 0) {
                        // 備考欄の一行目はweightUnitとする
                        if (bodyLines.size() > 0) {
                            sb.append(bodyLines.get(0));
                            item.setWeightUnit(sb.toString());
                            item.setModel(sb.toString());
                        }
                    } else {
                        /// 備考欄の行リストを改行文字を挟んで結合する。
                        for (String body : bodyLines) {
                            sb.append(body);
                            sb.append(lineSeparator);
                        }
                        // 最後のlineSeparatorを削除
                        int lastLineSeparator = sb.lastIndexOf(lineSeparator);
                        // Only the separator after the last line is removed, so ["a", "b"] becomes
                        // a, separator, b.
                        if (lastLineSeparator >= 0) {
                            sb.delete(lastLineSeparator, lastLineSeparator + lineSeparator.length());
                        }
                        item.setUnit(sb.toString());
                    }
                }
            }
        }

        return state;
	}

	/** ヘッダを追加 */
	private void	addHeader(long pageId, final String pageName, int pageSort) {
		// The header id and sort (1 for ■, 4 for ◆) go on a ShoppingList3, paired with an empty
		// list that parseItems fills.
		ShoppingList3	ent = new ShoppingList3();
		ent.setId(pageId);		// 項目ID
		ent.setName(pageName);	// 項目名
		ent.setSortIndex(pageSort); // 区分

		pages.add(new SharedItem(ent,new ArrayList<ShoppingItem2>()));
	}

	/** 品目名と単価を2文字の空白で区切った行から単価を抜き出す */
	private boolean		parsePriceSuffix(String s) {
		// Splits at the last two-character gap, trying two spaces, then no-break space plus space,
		// then space plus no-break space, then two no-break spaces. A gap at index 0 counts as
		// none. Lines under 4 characters after trimming fail, and on failure pageName and price
		// keep their earlier values.
		s = s.trim();
		int sLen = s.length();
		if (sLen < 4) return false;

		int dsep = s.lastIndexOf("  ");
		if (dsep < 1) {
			// NBSPと半角スペースがセパレータの場合
			dsep = s.lastIndexOf("\u00A0 ");
			if (dsep < 1) {
				// 半角スペースとNBSPがセパレータの場合
				dsep = s.lastIndexOf(" \u00A0");
				if (dsep < 1) {
					// NBSPスペースがセパレータの場合
                    dsep = s.lastIndexOf("\u00A0\u00A0");
                    if (dsep < 1) return false;
                }
            }
        }
		String priceStr = s.substring(dsep+2);
		if (TextUtils2.isNumeric(priceStr)) {
			// The name ends before the separator. "Milk  198" gives dsep 4, name "Milk" and price
			// 198.0.
			pageName = s.substring(0, dsep);
			price = Double.parseDouble(priceStr);
			return true;
		}
		return false;
	}
	
	/** 項目を解析して抽出 */
	private int	parseHeaders() {
		// Only ■ and ◆ lines with a non-blank name start a page. Every other line here is skipped,
		// including □ lines that follow a ◇ line, until the next header. It returns STATE_DONE
		// once the lines run out, so the loop in parse runs once.
		while (position < lines.size()) {
            String line = lines.get(position++);
            if (line.trim().length() == 0) continue; // 空白の行は読み飛ばし。
            if (line.charAt(0) == '■') {
                String headerName = "";
                if (line.length() > 1) headerName = line.substring(1).trim();
                else continue;	// 見出し名のない見出しはスルー

                if (headerName.length() == 0) continue;	// 構文エラー対策
                headerIndex++;
                // 見出し（ヘッダー）はアイテムの区分にする。表示の1ブロック。
                addHeader(headerIndex, headerName, 1);
                parseItems(headerIndex,1);

            } else if (line.charAt(0) == '◆') {
                String headerName = "";
                if (line.length() > 1) headerName = line.substring(1).trim();
                else continue;	// 見出し名のない見出しはスルー

                if (headerName.length() == 0) continue;	// 構文エラー対策
                headerIndex++;
                addHeader(headerIndex,headerName, 4);
                parseItems(headerIndex,4);

            }
        }
		
		state = STATE_DONE;
		
		// ヘッダが最後まで見つからないのはエラーにはしていない。
		return state;
	}

    /** プレーンテキストとして取り込み可能か？ */
    public static boolean looksLikeText(CharSequence text) {
        // Uses two states. State 0 skips lines until the first ■ or ◆; state 1 skips blanks and
        // further headers, then decides on the next line, returning true only if it starts with □.
        // So "■Fruit", "", "□Apple" gives true, "■Fruit", "Apple" gives false, and text with no
        // header gives false.
        if (text == null ) return false;

        ArrayList<String>  lines = TextUtils2.trimCarriageReturns(TextUtils2.splitLines(TextUtils2.normalize(text)));
        if (lines == null ) return false;
        int status = 0;
        for (String line : lines) {
            switch (status) {
                case 0:
                    if (line.trim().length() == 0) continue;
                    if ((line.charAt(0) == '■')||
                            (line.charAt(0) == '◆')) break;
                    continue;

                case 1:
                    if (line.trim().length() == 0) continue;
                    if ((line.charAt(0) == '■') ||
                        (line.charAt(0) == '◆')) break;
                    return line.charAt(0) == '□';

                default:
                    continue;
            }
            // 見出しが見つかった
            status = 1;
        }
        return false;
    }

    /** 品目名と価格の抜き出し */
	// トリムされた品目名をpageNameに代入し、添え書きと価格を抜き出す。戻り値は価格を抜き出したか否か。
	private boolean parseNameAndPrice(String s) {
        // The last open marker and last close marker split the line: the name comes before the
        // open marker, the note lies between them, and a numeric price follows the close marker,
        // or the price is 0.0 when the close marker ends the line. It returns false for a line
        // under 2 characters, a missing marker, markers out of order, an open marker at the start,
        // or non-numeric text after the close marker.
        s = s.trim();

		// pageName変数に品目名を代入
		int sLen = s.length();
		if (sLen < 2) {
		    pageName = s;
		    return false;
        }
		int pos1 = s.lastIndexOf(XorStrings.decode(priceOpenMarker));
		int pos2 = s.lastIndexOf(XorStrings.decode(priceCloseMarker));
		if (pos1 == -1 || pos2 == -1) {
			// 単価の段組なし。行頭から行末までを品目名にする
			pageName = s;// 値段は入っていない
			return false;
		}
		if (pos1 >= pos2) {
			// 区切りの順序がでたらめ。行頭から行末までを品目名にする
			pageName = s; // 値段は入っていない
			return false;
		}
		if (pos1 == 0) {
			// 前の区切りが先頭にある。行頭から行末までを品目名にする
			pageName = s; // 値段は入っていない
			return false;
		}
        if (pos2 + 1 < s.length()) {
            // 後の区切りが末尾にない場合

            // 末尾までの部分が数字のみか調べる
            String rest = s.substring(pos2 + 1).trim();
            if (!TextUtils2.isNumeric(rest)) {
                pageName = s; // 値段は入っていない
                return false;
            }
            pageName = s.substring(0, pos1);
            pageNote = s.substring(pos1 + XorStrings.decode(priceOpenMarker).length(), pos2);
            price = Double.parseDouble(rest);

        } else {
            // 後の区切りが末尾にある場合
            pageName = s.substring(0, pos1);
            pageNote = s.substring(pos1 + XorStrings.decode(priceOpenMarker).length(), pos2);
            price = 0.0;
        }
        return true;
	}

	/** 行を解析して本文行を抜き出す */
	private boolean	collectBody() {
		// Body lines are kept as written, including blank and space-only ones, except that a
		// non-blank first line loses one leading space. Reading stops before the next □, ■, ◆ or ◇
		// line; at the end of the text, trimTrailingBlankLines cleans up instead. Returns whether
		// any body line remains.
		bodyLines.clear();

        int lineno = 0; // 本文の行番号
		while (position < lines.size()) {
            String line = lines.get(position++);
            if (line.length() == 0) {
                bodyLines.add("");
                lineno++;
                continue;
            }
            if (line.trim().length() == 0) {  // 本文がスペースのみの行
                bodyLines.add(line); // スペースのみの行もそのまま残す
                lineno++;
                continue;
            }
            switch (line.charAt(0)) {
                // An item line ends the body as a header does, less its trailing blank lines.
                case '□':
                case '■':
                case '◆':
                case '◇':
                    position--;
                    // 末尾の空行を取り除く
                    int listLast = bodyLines.size() - 1;
                    boolean blanks = true;
                    // Starts at the list size and moves back over the trailing blank run. For
                    // example, ["x", "", " "] gives 1, so entries 2 and 1 are removed; with no
                    // trailing blanks, nothing is removed.
                    int lastBlankIdx = listLast + 1;
                    while (lastBlankIdx > 0 && bodyLines.get(lastBlankIdx - 1).trim().length() == 0) lastBlankIdx--;
                    for (int i = Math.max(lastBlankIdx, 0); i <= listLast; i++) {
                        line = bodyLines.get(i);
                        if (line.trim().length() == 0) {
                            blanks = true;
                        } else {
                            blanks = false;
                            break;
                        }
                    }
                    if (blanks) {
                        for (int i = listLast; i >= 0; i--) {
                            if (i < lastBlankIdx) break;
                            bodyLines.remove(i);
                        }
                    }
                    return bodyLines.size() > 0;

                default:
                    // 行頭のスペースを取り除く
                    if (lineno == 0) {
                        if (line.length() > 0) {
                            if (line.charAt(0) == ' ') line = line.substring(1);
                        }
                    }
                    bodyLines.add(line); // 本文を追加
			}
            lineno++;
		}
		
		// 最後の行まで読んだ場合は末尾のアプリ情報と空行を取り除く
		return trimTrailingBlankLines();
	}

	/** 行の末にアプリ情報を発見した後の空行を取り除く */
	private boolean trimTrailingBlankLines() {
        // Scans bodyLines from the end for a line containing the decoded app marker. If that line
        // also holds the app's name and description, the line just above it is checked; if not,
        // one more line is passed over first. A blank line at that spot cuts the list just before
        // it, while a non-blank one resumes the search. For example, ["note", "", info line]
        // becomes ["note"]. The finally block then drops trailing blank lines whether or not a cut
        // was made.
        final int none = 0;
        final int lastBody = 1;
        final int blankSecond = 2;

		try {
			int idx = bodyLines.size() - 1;
			int state = none;
			while (idx >= 0) {
				switch (state) {
                    case none:
                        if (bodyLines.get(idx).contains(XorStrings.decode(appNameMarker))) {
                            if (!(bodyLines.get(idx).contains(context.getString(R.string.app_name)) &&
                                    bodyLines.get(idx).contains(context.getString(R.string.app_description)))) {
                                // アプリ情報と一致しない場合は一行余分に読み飛ばす
                                state = lastBody;
                            } else {
                                state = blankSecond;//アプリ情報の直前の空行をみつける
                            }
                        }
                        break;
                    case lastBody:
                        state = blankSecond;
                        break;

                    case blankSecond:
                        if (bodyLines.get(idx).trim().length() == 0) {
                            // 空行が見つかった。ここから後ろを取り除く
                            bodyLines = bodyLines.subList(0, idx);
                            return true;
                        } else {
                            state = none;//再度アプリ情報を探す
                        }
                        break;

                    default:
                }
                idx--;
            }
		} finally {
			// 空行が見つかっていない場合も、単純に空行をリストの末端から取り除く
			int listLast = bodyLines.size() - 1;
			while (listLast >= 0) {
				if (bodyLines.get(listLast).trim().length() == 0) {
					listLast--;
				} else
					break;
			}
			bodyLines = bodyLines.subList(0, listLast + 1);
		}
		return bodyLines.size() > 0;
	}
	
	/** プレーンテキストを解析 */
	public int parse(CharSequence text) {
		// Resets the cursor, ids, state and body buffer, then puts each " □ " run on its own line,
		// so several items written on one line become separate □ lines. For example, "■Fruit □
		// Apple □ Pear" gives "■Fruit ", "□ Apple " and "□ Pear".
		headerIndex = 0;
		position = 0;
		state = STATE_STARTING;
		pageId = 0;
        bodyLines = new ArrayList<String>();

        text = TextUtils2.normalize(text);

        ArrayList<String> tokens = TextUtils2.trimCarriageReturns(splitAndReplace(text," □ "," " + lineSeparator + "□ "));
        if (tokens == null) {
            state = STATE_ERROR;
            return state;
        }

        lines = tokens;
        while (parseHeaders() == STATE_STARTING) ;
        return state;
	}

    public ArrayList<SharedItem>    getPages() { return pages; }

    /**
     * Each line is split again after the replacement, so inserted separators make new lines. Null
     * is returned only when the first split gives null.
     */
    public String[] splitAndReplace(CharSequence text, String search, String replace) {
        String[] lines = TextUtils2.splitLines(text);
        if (lines == null) return null;

        ArrayList<String>  results = new ArrayList<>();

        for (String line : lines) {
            line = line.replace(search,replace);
            String[] tokens = TextUtils2.splitLines(line);
            for (String token : tokens) results.add(token);
        }

        return results.toArray(new String[0]);
    }
}
