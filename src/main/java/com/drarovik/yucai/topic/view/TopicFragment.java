/*
 * Shows one exercise question and records the learner's answer and score in the question data
 * object passed in through the arguments. onCreateView reads the arguments, reuses or inflates the
 * layout and then calls initView and initEvent in that order. initView clears old rows and loads
 * any earlier attempt once (readHis), then builds option rows (circulation) or the essay editor
 * (initQuestion) and fills the analysis panel. initEvent then adds listeners to the rows stored in
 * map. Clicks and text edits change mData in place and score it through saveResult (choice) or
 * saveQuestion (essay), and analysis is shown through showAnalysis.
 */
package com.drarovik.yucai.topic.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.TopicUtil;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult.Options;
import com.drarovik.yucai.topic.model.TopicEvent;
import com.drarovik.yucai.topic.model.TopicOption;
import com.drarovik.yucai.topic.presenter.TopicManager;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.rich.RichText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 题干Fragment
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class TopicFragment extends Fragment {
	private View convertView;
	// One-based: initBundle stores the argument index plus one, so index 0 becomes 1.
	private int mPosition;//当前位置
	public static final String TOPIC_POS = "TOPIC_POS";//位置
	public static final String TOPIC_DATA = "TOPIC_DATA";//数据
	public static final String TOPIC_MANAGER = "TOPIC_MANAGER";//管理器
	private TopicManager mManager;
	// Replaced by the argument object in initBundle; this empty instance is kept only when no
	// arguments are set.
	private ChapterHomeworkResult mData = new ChapterHomeworkResult();//当前数据
	// Options the learner currently has selected; filled from the saved answer in circulation and
	// changed by row clicks.
	private List<TopicOption> user_answer = new ArrayList<TopicOption>();//用户答案
	// Options whose id appears in the question's answer text; filled in circulation and used for
	// scoring and for the answer display.
	private List<TopicOption> correct_answer = new ArrayList<TopicOption>();//正确答案
	/**
	 * 数据相关
	 */
	private RichText tvName;// 题目名称
	private LinearLayout llOption;// 选项
	private LinearLayout llEssayQuestion;// 问答题控件
	private EditText etRespondence;// 大题答题编辑框
	private TextView tvGrade;// 给出的评分标准
	private EditText etGrade;// 大题分数编辑框
	private Button btnDetails;// 参考详解按钮
	private LinearLayout llAnalysis;// 解析
	private LinearLayout llTotalAnswer;// 总的答案解析
	private LinearLayout llAnalysisBottom;// 解析下方布局
	private RichText tvAnswer;// 正确答案
	private TextView tvAnswerYou;// 你的答案
	private RichText tvAnalysis;// 解析
	private LinearLayout llGrade;// 你的得分布局,当大题评分标准为0时候隐藏
	private LinearLayout llAnswer;// 参考答案布局
	private LinearLayout llAnswerYou;// 你的答案布局
	private Button floatingActionButton;// 查看参考答案
	private Button btnNote;// 笔记按钮
	private Button btnFeedback;// 纠错按钮
	private int question_type;// 题目类型
	// Links each inflated option row to its TopicOption; filled in circulation and read by the
	// click listeners and showAnalysis.
	private Map<View, TopicOption> map = new HashMap<View, TopicOption>();
	// Kept as a field so showAnalysis can detach it while it writes the score, and then attach it
	// again.
	private GradeTextWatcher mGradeTextWatcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the type is read, because it replaces mData with the argument object.
		initBundle();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_fragment, null);
		}
		// Read before initView, which chooses between option rows and the essay editor by this
		// type (5 is the essay branch).
		question_type = mData.getType();
		initView();
		initEvent();
		return convertView;
	}
	
	public TopicFragment() {
		
	}

	/**
	 * 获取传值
	 */
	private void initBundle() {
		if (getArguments() != null) {
			// The stored position is one more than the passed index.
			mPosition = getArguments().getInt(TOPIC_POS) + 1;
			mData = (ChapterHomeworkResult) getArguments().getSerializable(TOPIC_DATA);
			mManager = (TopicManager) getArguments().getSerializable(TOPIC_MANAGER); 
		}
	}
	/**
	 * 读取历史记录 条件：继续做题且当前数据尚未读取过历史记录
	 */
	private void readHis() {
		// Loads the stored attempt only in continue mode and only once per data object. Example:
		// last answer "12" with is_right 1 gives U_answer "12", correct true and status true.
		if (mManager.ismContinue() && !mData.isreadHis()) {
			mData.setU_score(mData.getUser_score());
			mData.setCorrect(mData.getIs_right() == 1);
			mData.setU_answer(mData.getLast_answer());
			mData.setU_status(TextUtils.isEmpty(mData.getU_answer()) ? false
					: true);
			// When old answers are not to be shown, the question opens in analysis state, so its
			// rows and fields are locked.
			if (!mManager.isOldShowAnswer()) {
				mData.setIsAnalysis(true);
			}
		}
		// These run in every mode: the stored fields are blanked and the flag set, so a later view
		// creation does not load the history again.
		mData.setLast_answer("");
		mData.setUser_score("0");
		mData.setIsreadHis(true);
	}
	
	/**
	 * 清除缓存
	 */
	private void clearCache(){
		// Needed because convertView can be reused; without this, rows and answer lists would be
		// duplicated on each view creation.
		llOption.removeAllViews();
		map.clear();
		user_answer.clear();
		correct_answer.clear();
	}
	
	/**
	 * 事件处理
	 */
	private  void initEvent(){
		// Choice questions get the answer button and row listeners. Type 5 gets the essay and
		// grade watchers.
		if (question_type != 5) {
			 floatingActionButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Analysis is shown only after something is answered; otherwise a toast
						// asks the learner to answer first.
						if (TextUtils.isEmpty(mData.getU_answer())) {
							AppToast.showToast("请先答题后再查看正确答案！");
						}else {
							floatingActionButton.setVisibility(View.GONE);
							showAnalysis();
	 
						}
					}
				});	
			// map is filled by initView before this runs, so each option row gets its own
			// listener.
			if (!map.isEmpty()) {
				for (final Entry<View, TopicOption> entry : map.entrySet()) {
					 entry.getKey().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Types 1 and 4 act as single choice: every other option is deselected
							// and removed from the answer list before the clicked one is toggled.
							if (question_type == 1 || question_type == 4) {
								for (Entry<View, TopicOption> en : map.entrySet()) {
									if (!en.getValue().equals(entry.getValue())) {
										en.getValue().setSelect(false);
										en.getKey().findViewById(R.id.iv_option_select)
												.setSelected(en.getValue().isSelect());
										user_answer.remove(en.getValue());
									}
								}
							}
							entry.getValue().setSelect(!entry.getValue().isSelect());
							entry.getKey().findViewById(R.id.iv_option_select)
									.setSelected(entry.getValue().isSelect());
							if (entry.getValue().isSelect()) {
								// The indexOf checks keep user_answer free of duplicates.
								if (-1 == user_answer.indexOf(entry.getValue())) {
									user_answer.add(entry.getValue());// 添加用户答案
								}
							} else {
								if (-1 != user_answer.indexOf(entry.getValue())) {
									user_answer.remove(entry.getValue());// 删除用户答案
								}
							}
							// The answer text is rebuilt from the whole selection, and status
							// follows whether that text is empty.
							mData.setU_answer(TopicUtil.id2list(user_answer));
							if (TextUtils.isEmpty(mData.getU_answer())) {
								mData.setU_status(false);
							}else {
								mData.setU_status(true);
							}
							// saveResult returns true only for types 1 and 4, so only those move
							// on here. In manner mode the analysis opens at once; otherwise a
							// TopicEvent is posted on the default EventBus.
							if (saveResult()) {
								if (mManager.ismManner()) {
									showAnalysis();
								}else {
									EventBus.getDefault().post(new TopicEvent());
								}
							}
						}
					});
				}
			}
		}else {
			etRespondence.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Non-empty text marks the essay as answered and recomputes correctness from
					// the current grade.
					if (!TextUtils.isEmpty(s.toString())) {
						mData.setU_answer(s.toString());
						mData.setU_status(true);
						saveQuestion();
					} else {
						// Clearing the grade field runs GradeTextWatcher while status is still
						// true; the status is set to false only after it.
						etGrade.setText("");
						mData.setU_answer("");
						mData.setU_score("0");
						mData.setU_status(false);
					}
				}
			});
			mGradeTextWatcher=new GradeTextWatcher();
			etGrade.addTextChangedListener(mGradeTextWatcher);
		
			btnDetails.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the editor text directly, so analysis needs a non-empty essay answer.
					if (TextUtils.isEmpty(etRespondence.getText().toString())) {
						AppToast.showToast("请先做答后再参考解析！");
					}else {
						showAnalysis();
					}
				}
			});
		}
	}
	
	/**
	 * 保存成绩
	 */
	private boolean saveResult(){
		// Stays false when nothing is answered, when contrast returns 0, and for every type other
		// than 1 and 4.
		boolean result=false;
		if(mData.isU_status()){
			// Only the result of contrast is used: 0, 1, or any other value.
			int res=TopicUtil.contrast(correct_answer, user_answer);
			if (res == 0) {
				// When contrast returns 0, the score is min per selected option, or nothing if min
				// is zero. Example: min "0.5" with 2 selected gives "1.0" and correct true.
				// parseDouble throws on text that is not a number.
				if (Double.parseDouble(mData.getMin()) == 0) {
					mData.setCorrect(false);
					mData.setU_score("0");
				}else {
					mData.setCorrect(true);
					mData.setU_score(String.valueOf(user_answer.size() * Double.parseDouble(mData.getMin())));
				}
			}else if(res == 1){
				mData.setCorrect(true);
				// When contrast returns 1, the full score of the question is copied.
				mData.setU_score(mData.getScore());
				if (mManager.ismManner()) {
					if (question_type == 1 || question_type == 4) {
						result=true;
					}
				}else {
					if (question_type == 1 || question_type == 4) {
						result=true;
					}
				}
			}else {
				// Any other contrast result scores zero and marks the answer wrong.
				mData.setCorrect(false);
				mData.setU_score("0");
				if (mManager.ismManner()) {
					if (question_type == 1 || question_type == 4) {
						result=true;
					}
				}else {
					if (question_type == 1 || question_type == 4) {
						result=true;
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * 初始化
	 */
	private void initView() {
		tvName = (RichText) convertView.findViewById(R.id.tv_name);
		llOption = (LinearLayout) convertView.findViewById(R.id.ll_option);
		llEssayQuestion = (LinearLayout) convertView
				.findViewById(R.id.ll_essay_question);
		etRespondence = (EditText) convertView.findViewById(R.id.et_respondence);
		tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
		etGrade = (EditText) convertView.findViewById(R.id.et_grade);
		btnDetails = (Button) convertView.findViewById(R.id.btn_details);
		llAnalysis = (LinearLayout) convertView.findViewById(R.id.ll_analysis);
		llTotalAnswer = (LinearLayout) convertView
				.findViewById(R.id.ll_total_answer);
		llAnalysisBottom = (LinearLayout) convertView
				.findViewById(R.id.ll_analysis_bottom);
		tvAnswer = (RichText) convertView.findViewById(R.id.tv_answer);
		tvAnswerYou = (TextView) convertView.findViewById(R.id.tv_answer_you);
		tvAnalysis = (RichText) convertView.findViewById(R.id.tv_analysis);
		llGrade = (LinearLayout) convertView.findViewById(R.id.ll_grade);
		llAnswer = (LinearLayout) convertView.findViewById(R.id.ll_answer);
		llAnswerYou = (LinearLayout) convertView
				.findViewById(R.id.ll_answer_you);
		floatingActionButton = (Button) convertView
				.findViewById(R.id.floatingActionButton);
		btnNote = (Button) convertView.findViewById(R.id.btn_note);
		btnFeedback = (Button) convertView.findViewById(R.id.btn_feedback);
		// Hidden first; circulation shows it again only for multiple choice in manner mode.
		floatingActionButton.setVisibility(View.GONE);
		clearCache();
		// Must come before the options are built, because circulation preselects rows from
		// U_answer, which readHis sets.
		readHis();
		tvName.setRichText(mData.getTitle());
		if (question_type != 5) {
			initOption();
		} else {
			initQuestion();
		}
		// Runs last because it formats correct_answer and user_answer, which circulation fills.
		initAnalysis();
	}

	/**
	 * 初始化问答题
	 */
	private void initQuestion() {
		// 初始化答案
		llEssayQuestion.setVisibility(View.VISIBLE);
		llOption.setVisibility(View.GONE);
		// 当大题给出的评分标准为0的时候，去掉评分布局
		if ("0".equals(mData.getScore())) {
			llGrade.setVisibility(View.INVISIBLE);
			llGrade.setEnabled(false);
		} else {
			llGrade.setVisibility(View.VISIBLE);
			llGrade.setEnabled(true);
		}
		tvGrade.setText("请自主评分：（0~" + mData.getScore() + "分）");
		// These texts are set before initEvent adds the watchers, so filling them does not trigger
		// scoring.
		etRespondence.setText(mData.getU_answer());// 给用户答题的控件设置内容
		etGrade.setText(mData.getU_score());// 大题得分编辑框设置内容
		if (mManager.ismContinue() && !mData.isreadHis()) {// 查看作答情况设置
			mData.setU_answer(mData.getLast_answer());// 继续做题，获取用户答案
			if (!mManager.isOldShowAnswer()) {// 不查看解析，基本设置
				btnDetails.setVisibility(View.GONE);// 屏蔽查看按钮
				etGrade.setEnabled(false);
				etRespondence.setEnabled(false);
			} else {// 需要查看解析判断题目是否需要作答
				btnDetails.setVisibility(View.VISIBLE);
				etGrade.setEnabled(true);
				etRespondence.setEnabled(true);
			}
		} else {
			etGrade.setEnabled(true);
			etRespondence.setEnabled(true);
			btnDetails.setVisibility(View.VISIBLE);
		}

		// In analysis state the essay answer is locked; the grade stays editable only when not in
		// manner mode.
		if (mData.isAnalysis()) {
			btnDetails.setVisibility(View.GONE);
			etRespondence.setEnabled(false);
			if (mManager.ismManner()) {
				etGrade.setEnabled(false);
			} else {
				etGrade.setEnabled(true);
			}
		}
	}

	/**
	 * 初始化解析（选择解析、主观题解析消息一致，因为数据除了答案都一致 所以最终只需要在这里显示即可）
	 * 此处只是显示其他信息，当探讨每种题型显示信息时候可以另行调用
	 */
	private void initAnalysis() {
		if (question_type != 5) {
			// For choice questions the correct answer is built from the option list; for essays
			// the raw answer text is shown.
			tvAnswer.setRichText(TopicUtil.opt2list(correct_answer));
		} else {
			tvAnswer.setRichText(mData.getAnswer());
		}
		tvAnalysis.setRichText(mData.getAnalysis());
		// The row for the learner's answer is shown only when an answer exists.
		llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
		if (mManager.ismContinue() && !mData.isreadHis()) {
			if (!mManager.isOldShowAnswer()) {
				if (question_type != 5) {
					tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
				} else {
					tvAnswerYou.setText(mData.getU_answer());

				}
				llAnalysis.setVisibility(View.VISIBLE);
			} else {
				llAnalysis.setVisibility(View.GONE);
			}
		} else {
			llAnalysis.setVisibility(View.GONE);
		}
		// Analysis state sets the layout direction of the answer rows: horizontal for choice and
		// vertical for essay text.
		if (mData.isAnalysis()) {
			if (question_type != 5) {
				llAnswer.setOrientation(LinearLayout.HORIZONTAL);
				llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
				tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
			} else {
				llAnswer.setOrientation(LinearLayout.VERTICAL);
				llAnswerYou.setOrientation(LinearLayout.VERTICAL);
				tvAnswerYou.setText(mData.getU_answer());
			}
			// Continue mode without old answers, or manner mode, shows only the analysis panel.
			// Otherwise the full answer block is also shown and the bottom area is hidden.
			if (mManager.ismContinue() && !mManager.isOldShowAnswer()) {
				llAnalysis.setVisibility(View.VISIBLE);
			} else if (mManager.ismManner()) {
				llAnalysis.setVisibility(View.VISIBLE);
			} else {
				llTotalAnswer.setVisibility(View.VISIBLE);
				llAnalysisBottom.setVisibility(View.GONE);
				llAnalysis.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示解析
	 */
	private void showAnalysis() {
		if (question_type == 1 || question_type == 2 || question_type == 3
				|| question_type == 4) {
			llAnswer.setOrientation(LinearLayout.HORIZONTAL);
			llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
			llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
			tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
			// Disabling every row stops any change to the answer once the analysis is visible.
			if (!map.isEmpty()) {
				for (Entry<View, TopicOption> entry : map.entrySet()) {
					entry.getKey().setEnabled(false);
				}
			}
		} else {
			llAnswer.setOrientation(LinearLayout.VERTICAL);
			llAnswerYou.setOrientation(LinearLayout.VERTICAL);
			llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
			tvAnswerYou.setText(mData.getU_answer());
			tvAnswer.setRichText(mData.getAnswer());
			// The watcher is removed while the score is written back, so the write does not run
			// the range check and saveQuestion again.
			etGrade.removeTextChangedListener(mGradeTextWatcher);
			etGrade.setText(mData.getU_score());
			etGrade.addTextChangedListener(mGradeTextWatcher);
			etRespondence.setEnabled(false);
			if (mManager.ismContinue() && !mManager.isOldShowAnswer()) {
				etGrade.setEnabled(false);
			}
		}
		// Saved on the data object, so a later view creation opens the question in analysis state.
		mData.setIsAnalysis(true);
		// Both branches show the analysis and the full answer; only manner mode also shows the
		// bottom area.
		if (mManager.ismManner()) {
			llAnalysis.setVisibility(View.VISIBLE);
			llAnalysisBottom.setVisibility(View.VISIBLE);
			llTotalAnswer.setVisibility(View.VISIBLE);
		} else {
			llAnalysisBottom.setVisibility(View.GONE);
			llTotalAnswer.setVisibility(View.VISIBLE);
			llAnalysis.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化选项
	 */
	private void initOption() {
		// Maps the manager flags to circulation's arguments: continue with old answers gives
		// (true, true), continue alone gives (true, false), and otherwise (false, false).
		if (mManager.ismContinue()) {
			if (mManager.isOldShowAnswer()) {
				circulation(true, true);
			}else {
				circulation(true, false);
			}
		} else {
			circulation(false, false);
		}
	}

	/**
	 * 逻辑处理
	 * 
	 * @param ReadHistoricalAnswers
	 *            为真代表继续做题模式
	 * @param reselect
	 *            为真代表重做模式为真
	 */
	private void circulation(boolean ReadHistoricalAnswers,boolean reselect) {
		if (question_type == 4) {
			// A type 4 question with no options gets two options, with ids "0" and "1" and order 0
			// and 1, tied to the question's item id.
			if (mData.getOptions() == null || mData.getOptions().size() == 0) {
				if (mData.getOptions() == null) mData.setOptions(new ArrayList<Options>());
				for (int i = 0; i < 2; i++) {
					Options op = new Options();
					op.orderno = i;
					op.id = String.valueOf(i);
					op.content = i == 0 ? "A 错误" : "B 正确";
					op.word_id = mData.getItem_id();
					mData.getOptions().add(op);
				}
			}
		}
		for (int i = 0; i < mData.getOptions().size(); i++) {
			// 创建选项数据
			TopicOption option = new TopicOption();
			option.setId(mData.getOptions().get(i).id);
			// The option letter is picked by position, so TopicUtil.opts needs at least as many
			// entries as there are options.
			option.setOpt(TopicUtil.opts[i]);
			option.setCorrect(id2correct(option.getId()));// 对比是否是正确答案
			if (option.isCorrect()) {
				correct_answer.add(option);
			}
			// Rows are preselected when the saved answer text contains the option id as a
			// substring.
			if (mData.getU_answer().contains(option.getId())) {
				option.setSelect(true);
				user_answer.add(option);
			}
			option.setContent(mData.getOptions().get(i).content);
			View view;
			/**
			 * 选项转化（单选同多选）
			 */
			if (question_type == 1 || question_type == 4) {
				// Types 1 and 4 use the radio row layout and all other types the multiple row
				// layout. Rows at even positions get the blue background and rows at odd positions
				// white.
				view = View.inflate(getContext(), R.layout.radio_option, null);
				if (i % 2 == 0) {
					view.setBackgroundColor(getResources().getColor(
							R.color.bule2bg));
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				((RichText) view.findViewById(R.id.tv_option_content))
						.setRichText(option.getContent());
				view.findViewById(R.id.iv_option_select).setSelected(
						option.isSelect());
				// A row can be clicked only when history is not being shown, or when answering
				// again is allowed, and the question is not yet in analysis state.
				if (reselect || !ReadHistoricalAnswers) {
					if (mData.isAnalysis()) {
						view.setEnabled(false);
					} else {
						view.setEnabled(true);
					}
				} else {
					view.setEnabled(false);
				}
			} else {
				view = View
						.inflate(getContext(), R.layout.multiple_option, null);
				if (i % 2 == 0) {
					view.setBackgroundColor(getResources().getColor(
							R.color.bule2bg));
				} else {
					view.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				((RichText) view.findViewById(R.id.tv_option_content))
						.setRichText(option.getContent());
				view.findViewById(R.id.iv_option_select).setSelected(
						option.isSelect());
				if (reselect || !ReadHistoricalAnswers) {
					if (mData.isAnalysis()) {
						view.setEnabled(false);
					} else {
						view.setEnabled(true);
					}
				} else {
					view.setEnabled(false);
				}
			}
			map.put(view, option);
			llOption.addView(view);
		}
		boolean multiple = question_type == 2 || question_type == 3;
		// && binds tighter than ||, so reviewing is (history shown without reselect) or already
		// analysed.
		boolean reviewing = !reselect && ReadHistoricalAnswers || mData.isAnalysis();
		boolean manner = mManager.ismManner();
		// The check-answer button appears only for types 2 and 3, outside review, and in manner
		// mode.
		if (multiple) {
			if (!reviewing) {// 答题模式
				if (manner) {
					floatingActionButton.setVisibility(View.VISIBLE);
				}
			} 
		}
	}

	/**
	 * 判断选项是否正确
	 */
	private boolean id2correct(String id) {
		// Plain substring test of the id against the answer text.
		return mData.getAnswer().contains(id);
	}

	final class GradeTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// MAX is the full score of the question and the upper bound for the self-grade.
			double MAX = 0;
			double grade = 0;// 临时变量，存放用户评分
			MAX = Double.parseDouble(mData.getScore());
			if (!TextUtils.isEmpty(s.toString())) {// 用户输入内容不为空
				// 当用户未做作答题目，但是试图去加载分数进来的时候
				// 此处需要进行屏蔽,直接使用清空即可
				if (TextUtils.isEmpty(mData.getU_answer())) {
					s.delete(0, s.length());// 清空
				} else {
					grade = Double.parseDouble(s.toString());// 用户评分
					// Range is 0 to MAX inclusive. Example: with MAX 10, "12" is erased and a
					// toast is shown, while "7.5" is stored.
					if (grade >= 0 && grade <= MAX) {
						mData.setU_score(String.valueOf(grade));
					} else {
						s.delete(0, s.length());
						AppToast.showToast("您的评分超过了界定值，请重新输入！");
					}
				}
			} else {
				mData.setU_score("0");
			}
			// Runs after every grade edit; it reads the grade again from the field, so the field
			// text is what decides correctness.
			saveQuestion();
		}
	}
	
	private void saveQuestion() {
		if (mData.isU_status()) {// 用户在作答
			// The score is taken from the field text, trimmed, and replaces whatever was stored
			// before.
			mData.setU_score(etGrade.getText().toString().trim());//获取评分
			if (TextUtils.isEmpty(mData.getU_score()) || "0".equals(mData.getU_score())) {//未评分
				mData.setCorrect(false);//给模型设置为错误
			}else {
				// Half of the full score is cut to an int before the compare. Example: score "5"
				// gives 2, so a grade of 2 or more is correct and 1.5 is wrong.
				int half = (int) (Double.parseDouble(mData.getScore())/ 2);// 获取大题的一半分值
				if (Double.parseDouble(mData.getU_score()) >= half) {// 多少分及以上认为是正确
					mData.setCorrect(true);
				} else {
					mData.setCorrect(false);
				}
			}
		}else{
			// With no answer the score and correctness are reset, so stale values are not kept.
			mData.setU_answer("");
			mData.setU_score("0");
			mData.setCorrect(false);
		}
	}
}
