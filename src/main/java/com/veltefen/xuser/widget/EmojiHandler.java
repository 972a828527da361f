package com.veltefen.xuser.widget;

import android.content.Context;
import android.text.Spannable;

import com.veltefen.xuser.R;

import java.util.HashMap;

/**
 * Emoji in message text. Old iOS clients sent emoji as SoftBank private-use characters
 * (U+E001..U+E537); processOldIosEmoji turns them into the Unicode emoji. Emoji images are the
 * drawables named emoji_<code in hex> (a keycap adds _20e3, e.g. emoji_23_20e3); processEmoji
 * puts them over the emoji in a text, and an emoji without a drawable stays text.
 */
public class EmojiHandler {

    /**
     * SoftBank code = Unicode sequence ("+" between code points), from Unicode's EmojiSources.txt
     * (its SoftBank Shift-JIS column turned into the matching private-use code).
     */
    private static final String SOFTBANK_TO_UNICODE =
            "E001=1F466;E002=1F467;E003=1F48B;E004=1F468;E005=1F469;E006=1F455;E007=1F45F;"
            + "E008=1F4F7;E009=260E;E00A=1F4F1;E00B=1F4E0;E00C=1F4BB;E00D=1F44A;E00E=1F44D;"
            + "E00F=261D;E010=270A;E011=270C;E012=270B;E013=1F3BF;E014=26F3;E015=1F3BE;E016=26BE;"
            + "E017=1F3C4;E018=26BD;E019=1F41F;E01A=1F434;E01B=1F697;E01C=26F5;E01D=2708;"
            + "E01E=1F683;E01F=1F685;E020=2753;E021=2757;E022=2764;E023=1F494;E024=1F550;"
            + "E025=1F551;E026=1F552;E027=1F553;E028=1F554;E029=1F555;E02A=1F556;E02B=1F557;"
            + "E02C=1F558;E02D=1F559;E02E=1F55A;E02F=1F55B;E030=1F338;E031=1F531;E032=1F339;"
            + "E033=1F384;E034=1F48D;E035=1F48E;E036=1F3E0;E037=26EA;E038=1F3E2;E039=1F689;"
            + "E03A=26FD;E03B=1F5FB;E03C=1F3A4;E03D=1F3A5;E03E=1F3B5;E03F=1F511;E040=1F3B7;"
            + "E041=1F3B8;E042=1F3BA;E043=1F374;E044=1F378;E045=2615;E046=1F370;E047=1F37A;"
            + "E048=26C4;E049=2601;E04A=2600;E04B=2614;E04C=1F319;E04D=1F304;E04E=1F47C;E04F=1F431;"
            + "E050=1F42F;E051=1F43B;E052=1F436;E053=1F42D;E054=1F433;E055=1F427;E056=1F60A;"
            + "E057=1F603;E058=1F61E;E059=1F620;E05A=1F4A9;E101=1F4EB;E102=1F4EE;E103=1F4E9;"
            + "E104=1F4F2;E105=1F61C;E106=1F60D;E107=1F631;E108=1F613;E109=1F435;E10A=1F419;"
            + "E10B=1F437;E10C=1F47D;E10D=1F680;E10E=1F451;E10F=1F4A1;E110=1F340;E111=1F48F;"
            + "E112=1F381;E113=1F52B;E114=1F50D;E115=1F3C3;E116=1F528;E117=1F386;E118=1F341;"
            + "E119=1F342;E11A=1F47F;E11B=1F47B;E11C=1F480;E11D=1F525;E11E=1F4BC;E11F=1F4BA;"
            + "E120=1F354;E121=26F2;E122=26FA;E123=2668;E124=1F3A1;E125=1F3AB;E126=1F4BF;"
            + "E127=1F4C0;E128=1F4FB;E129=1F4FC;E12A=1F4FA;E12B=1F47E;E12C=303D;E12D=1F004;"
            + "E12E=1F19A;E12F=1F4B0;E130=1F3AF;E131=1F3C6;E132=1F3C1;E133=1F3B0;E134=1F40E;"
            + "E135=1F6A4;E136=1F6B2;E137=1F6A7;E138=1F6B9;E139=1F6BA;E13A=1F6BC;E13B=1F489;"
            + "E13C=1F4A4;E13D=26A1;E13E=1F460;E13F=1F6C0;E140=1F6BD;E141=1F50A;E142=1F4E2;"
            + "E143=1F38C;E144=1F512;E145=1F513;E146=1F306;E147=1F373;E148=1F4D6;E149=1F4B1;"
            + "E14A=1F4B9;E14B=1F4E1;E14C=1F4AA;E14D=1F3E6;E14E=1F6A5;E14F=1F17F;E150=1F68F;"
            + "E151=1F6BB;E152=1F46E;E153=1F3E3;E154=1F3E7;E155=1F3E5;E156=1F3EA;E157=1F3EB;"
            + "E158=1F3E8;E159=1F68C;E15A=1F695;E201=1F6B6;E202=1F6A2;E203=1F201;E204=1F49F;"
            + "E205=2734;E206=2733;E207=1F51E;E208=1F6AD;E209=1F530;E20A=267F;E20B=1F4F6;E20C=2665;"
            + "E20D=2666;E20E=2660;E20F=2663;E210=0023+20E3;E212=1F195;E213=1F199;E214=1F192;"
            + "E215=1F236;E216=1F21A;E217=1F237;E218=1F238;E219=1F534;E21A=1F532;E21B=1F533;"
            + "E21C=0031+20E3;E21D=0032+20E3;E21E=0033+20E3;E21F=0034+20E3;E220=0035+20E3;"
            + "E221=0036+20E3;E222=0037+20E3;E223=0038+20E3;E224=0039+20E3;E225=0030+20E3;"
            + "E226=1F250;E227=1F239;E228=1F202;E229=1F194;E22A=1F235;E22B=1F233;E22C=1F22F;"
            + "E22D=1F23A;E22E=1F446;E22F=1F447;E230=1F448;E231=1F449;E232=2B06;E233=2B07;"
            + "E234=27A1;E235=2B05;E236=2197;E237=2196;E238=2198;E239=2199;E23A=25B6;E23B=25C0;"
            + "E23C=23E9;E23D=23EA;E23E=1F52F;E23F=2648;E240=2649;E241=264A;E242=264B;E243=264C;"
            + "E244=264D;E245=264E;E246=264F;E247=2650;E248=2651;E249=2652;E24A=2653;E24B=26CE;"
            + "E24C=1F51D;E24D=1F197;E24E=00A9;E24F=00AE;E250=1F4F3;E251=1F4F4;E252=26A0;"
            + "E253=1F481;E301=1F4DD;E302=1F454;E303=1F33A;E304=1F337;E305=1F33B;E306=1F490;"
            + "E307=1F334;E308=1F335;E309=1F6BE;E30A=1F3A7;E30B=1F376;E30C=1F37B;E30D=3297;"
            + "E30E=1F6AC;E30F=1F48A;E310=1F388;E311=1F4A3;E312=1F389;E313=2702;E314=1F380;"
            + "E315=3299;E316=1F4BD;E317=1F4E3;E318=1F452;E319=1F457;E31A=1F461;E31B=1F462;"
            + "E31C=1F484;E31D=1F485;E31E=1F486;E31F=1F487;E320=1F488;E321=1F458;E322=1F459;"
            + "E323=1F45C;E324=1F3AC;E325=1F514;E326=1F3B6;E327=1F493;E328=1F497;E329=1F498;"
            + "E32A=1F499;E32B=1F49A;E32C=1F49B;E32D=1F49C;E32E=2728;E32F=2B50;E330=1F4A8;"
            + "E331=1F4A6;E332=2B55;E333=274C;E334=1F4A2;E335=1F31F;E336=2754;E337=2755;E338=1F375;"
            + "E339=1F35E;E33A=1F366;E33B=1F35F;E33C=1F361;E33D=1F358;E33E=1F35A;E33F=1F35D;"
            + "E340=1F35C;E341=1F35B;E342=1F359;E343=1F362;E344=1F363;E345=1F34E;E346=1F34A;"
            + "E347=1F353;E348=1F349;E349=1F345;E34A=1F346;E34B=1F382;E34C=1F371;E34D=1F372;"
            + "E401=1F625;E402=1F60F;E403=1F614;E404=1F601;E405=1F609;E406=1F623;E407=1F616;"
            + "E408=1F62A;E409=1F61D;E40A=1F60C;E40B=1F628;E40C=1F637;E40D=1F633;E40E=1F612;"
            + "E40F=1F630;E410=1F632;E411=1F62D;E412=1F602;E413=1F622;E414=263A;E415=1F604;"
            + "E416=1F621;E417=1F61A;E418=1F618;E419=1F440;E41A=1F443;E41B=1F442;E41C=1F444;"
            + "E41D=1F64F;E41E=1F44B;E41F=1F44F;E420=1F44C;E421=1F44E;E422=1F450;E423=1F645;"
            + "E424=1F646;E425=1F491;E426=1F647;E427=1F64C;E428=1F46B;E429=1F46F;E42A=1F3C0;"
            + "E42B=1F3C8;E42C=1F3B1;E42D=1F3CA;E42E=1F699;E42F=1F69A;E430=1F692;E431=1F691;"
            + "E432=1F693;E433=1F3A2;E434=1F687;E435=1F684;E436=1F38D;E437=1F49D;E438=1F38E;"
            + "E439=1F393;E43A=1F392;E43B=1F38F;E43C=1F302;E43D=1F492;E43E=1F30A;E43F=1F367;"
            + "E440=1F387;E441=1F41A;E442=1F390;E443=1F300;E444=1F33E;E445=1F383;E446=1F391;"
            + "E447=1F343;E448=1F385;E449=1F305;E44A=1F307;E44B=1F303;E44C=1F308;E501=1F3E9;"
            + "E502=1F3A8;E503=1F3A9;E504=1F3EC;E505=1F3EF;E506=1F3F0;E507=1F3A6;E508=1F3ED;"
            + "E509=1F5FC;E50B=1F1EF+1F1F5;E50C=1F1FA+1F1F8;E50D=1F1EB+1F1F7;E50E=1F1E9+1F1EA;"
            + "E50F=1F1EE+1F1F9;E510=1F1EC+1F1E7;E511=1F1EA+1F1F8;E512=1F1F7+1F1FA;"
            + "E513=1F1E8+1F1F3;E514=1F1F0+1F1F7;E515=1F471;E516=1F472;E517=1F473;E518=1F474;"
            + "E519=1F475;E51A=1F476;E51B=1F477;E51C=1F478;E51D=1F5FD;E51E=1F482;E51F=1F483;"
            + "E520=1F42C;E521=1F426;E522=1F420;E523=1F424;E524=1F439;E525=1F41B;E526=1F418;"
            + "E527=1F428;E528=1F412;E529=1F411;E52A=1F43A;E52B=1F42E;E52C=1F430;E52D=1F40D;"
            + "E52E=1F414;E52F=1F417;E530=1F42B;E531=1F438;E532=1F170;E533=1F171;E534=1F18E;"
            + "E535=1F17E;E536=1F463;E537=2122;";

    private static HashMap<Character, String> softbank;

    private static synchronized HashMap<Character, String> softbank() {
        if (softbank == null) {
            softbank = new HashMap<Character, String>();
            for (String entry : SOFTBANK_TO_UNICODE.split(";")) {
                String[] kv = entry.split("=");
                StringBuilder sb = new StringBuilder();
                for (String cp : kv[1].split("\\+")) {
                    sb.appendCodePoint(Integer.parseInt(cp, 16));
                }
                softbank.put((char) Integer.parseInt(kv[0], 16), sb.toString());
            }
        }
        return softbank;
    }

    /** Text with old iOS (SoftBank) emoji replaced by Unicode emoji; other text is kept. */
    public static String processOldIosEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String u = c >= 0xE001 && c <= 0xE537 ? softbank().get(c) : null;
            if (u != null && sb == null) {
                sb = new StringBuilder(text.substring(0, i));
            }
            if (sb != null) {
                sb.append(u != null ? u : String.valueOf(c));
            }
        }
        return sb == null ? text : sb.toString();
    }

    /** The drawable of an emoji code point, with modifier 0x20E3 for keycaps; 0 when there is none. */
    public static int getEmoji(int code, int modifier) {
        String name = "emoji_" + Integer.toHexString(code) + (modifier != 0 ? "_" + Integer.toHexString(modifier) : "");
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private static boolean isEmojiRange(int code) {
        return code >= 0x1F000 || (code >= 0x2100 && code <= 0x2BFF) || code == 0x3030 || code == 0x303D
                || code == 0x3297 || code == 0x3299;
    }

    /** Puts an EmojiSpan of emojiSize over each emoji in text that has a drawable. */
    public static void processEmoji(Context context, Spannable text, int emojiSize, int textSize) {
        int i = 0;
        while (i < text.length()) {
            int code = Character.codePointAt(text, i);
            int len = Character.charCount(code);
            int modifier = 0;
            if (i + len < text.length() && text.charAt(i + len) == 0x20E3) {
                modifier = 0x20E3;
            }
            int resId = modifier != 0 || isEmojiRange(code) ? getEmoji(code, modifier) : 0;
            if (resId > 0) {
                int end = i + len + (modifier != 0 ? 1 : 0);
                text.setSpan(new EmojiSpan(context, resId, emojiSize, textSize), i, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = end;
            } else {
                i += len;
            }
        }
    }
}
