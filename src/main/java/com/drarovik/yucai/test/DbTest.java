/*
 * Manual database test screen. Each of three clickable views runs one operation on the DbManager.
 * One writes a Test record with id 520 and child Questions linked to it by parentId 520, one
 * deletes them, and one reads them back. tv3 only finds rows after tv1 has written them. Each
 * handler reports through toasts, and most also log through LogUtil.
 */
package com.drarovik.yucai.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.drarovik.yucai.R;
import com.drarovik.yucai.dao.XUtil.DatabaseOpenHelper;
import com.drarovik.yucai.dao.entity.Questions;
import com.drarovik.yucai.dao.entity.Test;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class DbTest extends AppCompatActivity {

    /**
     * Set in onCreate before any listener is attached, so every click handler below uses the same
     * manager.
     */
    private DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_test);
        db = DatabaseOpenHelper.getInstance();
        findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Test test = new Test();
                test.setIntroduce("我爱你");
                test.setId(520);
                test.setRefre("我爱你");
                test.setSubject("我爱你");
                test.setType("我爱你");
                // A failed parent save is caught here, so the child saves below still run. The "1"
                // suffix on the log message separates this failure from the child ones.
                try {
                    db.save(test);
                    Toast.makeText(DbTest.this, "保存成功1", Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                    Toast.makeText(DbTest.this, "保存失败1", Toast.LENGTH_SHORT).show();
                    LogUtil.d(e.getMessage()+ "1");
                }
                // The five children get ids 521 to 525 (i + 521 for i = 0..4) and answers ending
                // in 0 to 4, and all point at parent id 520. Each save has its own try, so one
                // failure does not stop the rest.
                for (int i = 0; i < 5; i++) {
                    Questions questions = new Questions();
                    questions.setAnswer("我爱你" + i);
                    questions.setId(i + 521);
                    questions.setParentId(test.getId());
                    try {
                        db.save(questions);
                        Toast.makeText(DbTest.this, "保存成功2", Toast.LENGTH_SHORT).show();
                    } catch (DbException e) {
                        e.printStackTrace();
                        Toast.makeText(DbTest.this, "保存失败2", Toast.LENGTH_SHORT).show();
                        LogUtil.d(e.getMessage() + "2");
                    }
                }
            }
        });

        findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent row is deleted first. If that delete throws, the child delete is
                // skipped and only the log records it.
                try {
                    db.delete(Test.class, WhereBuilder.b("id", "=", 520));
                    Toast.makeText(DbTest.this, "删除成功1", Toast.LENGTH_SHORT).show();
                    db.delete(Questions.class, WhereBuilder.b("parentId", "=", 520));
                    Toast.makeText(DbTest.this, "删除成功2", Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.d(e.getMessage());
                }
            }
        });
        findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<Test> tests = db.selector(Test.class).findAll();
                    Toast.makeText(DbTest.this, "查找成功1" + tests, Toast.LENGTH_SHORT).show();
                    // Only children of parent 520 are selected, and both lists appear in the
                    // toasts through their string form.
                    List<Questions> questions = db.selector(Questions.class).where("parentId", "=", 520).findAll();
                    LogUtil.d(questions+"");
                    Toast.makeText(DbTest.this, "查找成功2" + questions, Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
