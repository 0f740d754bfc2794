/*
 * Helpers for answer options. Two methods join a list of TopicOption values into strings, contrast
 * grades a user's chosen options against the correct ones, and handleTopic prepares a
 * TopicClient's topic list for another attempt. opts maps an index to an option letter.
 */
package com.drarovik.yucai.topic;

import android.text.TextUtils;

import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.model.TopicOption;
import com.drarovik.yucai.topic.presenter.TopicClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicUtil {


    /**
     * Fourteen letters, so index 0 is "A" and index 13 is "N".
     */
    public static String[] opts = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    /**
     * 将每个选项转成String OPT
     */
    public static String opt2list(List<TopicOption> topicOption) {
        String list = "";
        if (topicOption == null || topicOption.size() == 0) {
            return list;
        }

        // The last element gets no trailing space, so options whose opt values are "A" and "C"
        // join to "A C". A null or empty list gives "".
        StringBuilder sb = new StringBuilder(list);
        for (int i = 0; i < topicOption.size(); i++) {
            if (i == topicOption.size() - 1) {
                sb.append(topicOption.get(i).getOpt());
            } else {
                sb.append(topicOption.get(i).getOpt()).append(" ");
            }
        }
        list = sb.toString();
        return list;
    }

    /**
     * 将每个选项转成String ID
     */
    public static String id2list(List<TopicOption> topicOption) {
        String list = "";
        if (topicOption == null || topicOption.size() == 0) {
            return list;
        }

        StringBuilder sb = new StringBuilder(list);
        // Same joining as opt2list but with ids and commas, so ids 3 and 7 give "3,7".
        for (int i = 0; i < topicOption.size(); i++) {
            if (i == topicOption.size() - 1) {
                sb.append(topicOption.get(i).getId());
            } else {
                sb.append(topicOption.get(i).getId()).append(",");
            }
        }
        list = sb.toString();
        return list;
    }

    /**
     * @param answer     服务器端返回答案
     * @param answer_You 用户的选择
     * @return -1不正确 0部分正确 1正确
     */
    public static int contrast(List<TopicOption> answer, List<TopicOption> answer_You) {

        // Returns -1, 0 or 1, and more user picks than answers always gives -1. With equal sizes,
        // both lists are sorted in place, which reorders the callers' lists, and then compared
        // element by element with equals. With fewer picks, the result is 0 only if indexOf finds
        // each pick in answer: answer A,B,C with picks A,C gives 0, picks A,D gives -1, and no
        // picks at all gives 0. A null list throws on size().
        int condition = -1;


        if (answer_You.size() > answer.size()) {
            return condition;
        } else if (answer_You.size() == answer.size()) {

            Collections.sort(answer_You);
            Collections.sort(answer);

            boolean iscorrect = true;
            for (int i = 0; i < answer.size(); i++) {
                if (!answer.get(i).equals(answer_You.get(i))) {
                    iscorrect = false;
                    break;
                }
            }

            condition = iscorrect ? 1 : -1;
            return condition;
        } else {


            boolean iscorrect = true;

            for (TopicOption topicOption : answer_You) {
                if (-1 == answer.indexOf(topicOption)) {
                    iscorrect = false;
                    break;
                }
            }

            condition = iscorrect ? 0 : -1;
            return condition;

        }

    }

    /**
     * 重做数据 一些初始化工作
     */
    public static void handleTopic(TopicClient client) {
        // Collects every topic in its original order and installs the new list with setmTopic once
        // the loop ends.
        List<ChapterHomeworkResult> temp = new ArrayList<>();
        for (int i = 0; i < client.getmTopic().size(); i++) {
            // This restore reads last_answer, user_score and is_right, and the end of the loop
            // body clears all three, so it must stay first. u_status becomes true only when the
            // restored answer is non-empty.
            if (client.getmTopicManager().ismContinue()) {
                client.getmTopic().get(i).setU_answer(client.getmTopic().get(i).getLast_answer());  //选择的答案
                client.getmTopic().get(i).setU_score(client.getmTopic().get(i).getUser_score());
                client.getmTopic().get(i).setCorrect(client.getmTopic().get(i).getIs_right() == 1);
                client.getmTopic().get(i).setU_status(!TextUtils.isEmpty(client.getmTopic().get(i).getU_answer()));
            }
            if (client.getmTopicManager().isOldShowAnswer()) {
                client.getmTopic().get(i).setIsAnalysis(true);
            } else {
                client.getmTopic().get(i).setIsAnalysis(false);
            }
            if (client.getmTopic().get(i).getType() == 4) {
                // A type 4 topic with a null or empty option list gets two generated options, with
                // orderno and id 0 and 1. A topic that already has options keeps them, so repeated
                // calls add no duplicates.
                if (client.getmTopic().get(i).getOptions() == null || client.getmTopic().get(i).getOptions().size() == 0) {
                    if (client.getmTopic().get(i).getOptions() == null) client.getmTopic().get(i).setOptions(new ArrayList<ChapterHomeworkResult.Options>());
                    for (int j = 0; j < 2; j++) {
                        ChapterHomeworkResult.Options op = new ChapterHomeworkResult.Options();
                        op.orderno = j;
                        op.id = String.valueOf(j);
                        op.content = j == 0 ? "A 错误" : "B 正确";
                        op.word_id = client.getmTopic().get(i).getItem_id();
                        client.getmTopic().get(i).getOptions().add(op);
                    }
                }
            }
            client.getmTopic().get(i).setIsreadHis(true);
            client.getmTopic().get(i).setLast_answer(null);//修改后的答案
            client.getmTopic().get(i).setUser_score(null);
            client.getmTopic().get(i).setIs_right(0);
            temp.add(client.getmTopic().get(i));
        }
        client.setmTopic(temp);
    }

}
