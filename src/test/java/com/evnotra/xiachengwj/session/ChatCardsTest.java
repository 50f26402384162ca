/*
 * Checks the custom chat cards and the avatar handler that the app registers with the chat UI kit
 * at start-up. A bare activity holding a tagged vertical layout stands for the chat screen. Card
 * JSON is parsed by the registered attachment parser, and each card view comes from the view
 * holder registered for that attachment class. Tapping a card or an avatar shows which screen
 * starts and with which extras. Each started screen is then built from its intent to check the
 * request it sends and what it shows.
 */
package com.evnotra.xiachengwj.session;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.CareTestBase;
import com.evnotra.care.activity.DischargedPatientDetailActivity;
import com.evnotra.care.activity.PatientMyAttentionActivity;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.NurseMainActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J58: the cards SessionHelper registers at the start, shown and tapped as the (external) chat screen would. */
public class ChatCardsTest extends CareTestBase {

    /** A message of the account from; its card parsed by the parser the start registered. */
    private static IMMessage message(final String from, String card) {
        // A null card leaves the message without an attachment, which the avatar taps use; card()
        // cannot take such a message, because looking up the holder needs the attachment's class.
        final MsgAttachment attachment = card == null ? null : NIMClient.attachmentParser.parse(card);
        // An incoming custom message whose session id and sender are the same account.
        return new IMMessage() {
            public String getSessionId() { return from; }
            public String getFromAccount() { return from; }
            public MsgDirectionEnum getDirect() { return MsgDirectionEnum.In; }
            public MsgTypeEnum getMsgType() { return MsgTypeEnum.custom; }
            public AttachStatusEnum getAttachStatus() { return AttachStatusEnum.def; }
            public MsgAttachment getAttachment() { return attachment; }
            public String getContent() { return ""; }
        };
    }

    /** The card the view holder registered for the message's attachment shows. */
    private static View card(Activity chat, IMMessage message) throws Exception {
        // Looks up the holder class by the attachment's class and instantiates it by reflection; a
        // class with no registered holder makes the lookup return null and the call fail.
        MsgViewHolderBase holder = (MsgViewHolderBase) NimUIKit.VIEW_HOLDERS.get(message.getAttachment().getClass()).newInstance();
        View card = holder.getView(chat, message);
        ((ViewGroup) chat.findViewById(android.R.id.content).findViewWithTag("messages")).addView(card); // a row of the chat's list
        return card;
    }

    private static Activity chat() {
        // The chat is a plain activity whose content is a vertical layout tagged "messages";
        // card() finds this layout by that tag, so chat() has to run first.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout messages = new LinearLayout(chat);
        messages.setOrientation(LinearLayout.VERTICAL);
        messages.setTag("messages");
        chat.setContentView(messages);
        return chat;
    }

    @Test
    public void j58ChatCards() throws Exception {
        // Course detail answer for class 42.
        answer("myHospital/detailInfo", ok("{\"classId\":42,\"classVersionId\":3,\"collectFlag\":false,\"collectNum\":5,\"createName\":\"张老师\",\"readNum\":9}"));
        Activity chat = chat();
        // A type-1 course card with id 42.
        View course = card(chat, message("p1", "{\"type\":1,\"data\":{\"id\":\"42\",\"title\":\"术后饮食\",\"imgUrl\":\"\",\"url\":\"http://h5.nursing-app.example/course/\"}}"));
        assertTrue(text(course).contains("术后饮食"));
        tap(course);
        Intent opened = next(chat);
        assertEquals(HomeCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("id"));
        // The web address is the card's URL followed by id 42 and 7, the same 7 that the detail
        // later sends as nurseId.
        assertEquals("http://h5.nursing-app.example/course/42/7", opened.getStringExtra("webUrl"));
        // The detail is built from the very intent the card started, so its extras reach the
        // screen.
        HomeCourseDetailActivity detail = Robolectric.buildActivity(HomeCourseDetailActivity.class, opened).setup().get();
        Map<String, String> asked = params(request("myHospital/detailInfo"));
        assertEquals("42", asked.get("classId"));
        assertEquals("7", asked.get("nurseId"));
        TextView author = detail.findViewById(R.id.tv_author);
        until(() -> "张老师".equals(author.getText().toString()));
        assertEquals("9", ((TextView) detail.findViewById(R.id.tv_read_num)).getText().toString());

        // A type-3 follow-up card and a type-2 survey card, both of which open a web page.
        View follow = card(chat, message("p1", "{\"type\":3,\"data\":{\"title\":\"出院随访\",\"url\":\"http://h5.nursing-app.example/follow/8\"}}"));
        View survey = card(chat, message("p1", "{\"type\":2,\"data\":{\"title\":\"满意度调查\",\"url\":\"http://h5.nursing-app.example/survey/4\"}}"));
        assertTrue(text(follow).contains("出院随访"));
        assertTrue(text(survey).contains("满意度调查"));
        tap(follow);
        // The follow-up card opens the web view with the card's URL unchanged.
        Intent web = next(chat);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.nursing-app.example/follow/8", web.getStringExtra("webUrl"));
        tap(survey);
        assertEquals("http://h5.nursing-app.example/survey/4", next(chat).getStringExtra("webUrl"));
    }

    /** A tap on an avatar in the chat: the nurse's own opens her page, a patient's his page as a chat visit. */
    @Test
    public void avatarTapsOpenTheNurseOrThePatientPage() {
        // Answers for the nurse page, the patient lookup by account and the patient's home page.
        answer("nursing/nurseDetail", ok("{\"name\":\"王护士\",\"avatarFileId\":\"\",\"dept\":{\"id\":5,\"name\":\"心内科\"},\"title\":\"主管护师\",\"skill\":\"\",\"flowerCount\":\"12\",\"patientTotal\":\"30\"}"));
        answer("getPatientInhospitalByAccId", ok("{\"id\":101,\"patientInfoId\":55}"));
        answer("patientHomePage", ok("{\"name\":\"张三\",\"imgId\":\"\",\"patientType\":\"\",\"status\":1,\"inorout\":0,\"wardId\":11,\"bedName\":\"3\"}"));
        Activity chat = chat();
        // Account n7 counts as the nurse's own, so the nurse page opens and asks with nurseId 7.
        NimUIKit.sessionListener.onAvatarClicked(chat, message("n7", null));
        Intent own = next(chat);
        assertEquals(NurseMainActivity.class.getName(), own.getComponent().getClassName());
        NurseMainActivity nurse = Robolectric.buildActivity(NurseMainActivity.class, own).setup().get();
        assertEquals("7", params(request("nursing/nurseDetail")).get("nurseId"));
        until(() -> text(nurse.getWindow().getDecorView()).contains("主管护师"));
        assertTrue(text(nurse.getWindow().getDecorView()).contains("心内科"));

        NimUIKit.sessionListener.onAvatarClicked(chat, message("p1", null));
        // A patient avatar first posts the account id p1 to look up the stay.
        assertEquals("p1", params(posted("getPatientInhospitalByAccId")).get("accountId"));
        Intent[] opened = new Intent[1];
        // The patient page starts only after the lookup answers, so next is polled; the one-slot
        // array carries the result out of the lambda.
        until(() -> (opened[0] = next(chat)) != null);
        Intent patient = opened[0];
        assertEquals(PatientMyAttentionActivity.class.getName(), patient.getComponent().getClassName());
        // The stay id 101 from the lookup is passed on as patientinhospitalId.
        assertEquals(101, patient.getLongExtra("patientinhospitalId", 0));
        PatientMyAttentionActivity page = Robolectric.buildActivity(PatientMyAttentionActivity.class, patient).setup().get();
        TextView stay = page.findViewById(com.evnotra.care.R.id.tv_hospital_detail);
        // Waits until the stay line reads 出院, as the home-page answer gives.
        until(() -> "出院".equals(stay.getText().toString()));
        tap(page.findViewById(com.evnotra.care.R.id.rl_hospital_detail));
        Intent detail = next(page);
        assertEquals(DischargedPatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The discharged detail receives the same stay id 101, under the extra key
        // patientInhospitalId.
        assertEquals(101, detail.getLongExtra("patientInhospitalId", 0));
    }
}
